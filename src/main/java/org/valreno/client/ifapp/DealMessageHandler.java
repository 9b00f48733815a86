package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

/**
 * what == 1 also binds the bottom menu to this stock; every message then handles a pending notice.
 */
final class DealMessageHandler extends Handler {

    final MinuteDealActivity dealActivity;

    DealMessageHandler(MinuteDealActivity minutedealactivity) {
        super();
        dealActivity = minutedealactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1)
            AppState.bottomMenu.setupMenu(dealActivity.stock, 0);
        dealActivity.checkPendingNotice();
        super.handleMessage(msg);
    }
}
