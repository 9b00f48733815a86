package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

/**
 * On message 1 the bottom menu is updated for the current stock. Every message then checks the
 * pending notice for this stock.
 */
final class KLineMessageHandler extends Handler {
    final KLineActivity activity;

    KLineMessageHandler(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        if (message.what == 1) {
            AppState.bottomMenu.setupMenu(this.activity.stock, 0);
        }
        KLineActivity.checkPendingNotice(this.activity);
        super.handleMessage(message);
    }
}
