/*
 * Shows the app-wide loading view for any message sent to it. It is the counterpart of the hide
 * handler, and the message content is ignored.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

final class LoadingShowHandler extends Handler {
    final SeasonStockListActivity activity;

    LoadingShowHandler(SeasonStockListActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        AppState.loadingView.show();
        super.handleMessage(msg);
    }
}
