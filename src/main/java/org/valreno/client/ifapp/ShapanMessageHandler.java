package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

/**
 * what == 1 also binds the bottom menu to this stock; every message then handles a pending notice.
 */
final class ShapanMessageHandler extends Handler {

    final MinuteShapanActivity shapanActivity;

    ShapanMessageHandler(MinuteShapanActivity minuteshapanactivity1) {
        super();
        shapanActivity = minuteshapanactivity1;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1)
            AppState.bottomMenu.setupMenu(shapanActivity.stockItem, 0);
        shapanActivity.checkNotifyResult();
        super.handleMessage(message);
    }
}
