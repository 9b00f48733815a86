/*
 * Hides the app-wide loading view for any message sent to it; the message's what value and payload
 * are ignored.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

final class LoadingHideHandler extends Handler {
    final SeasonStockListActivity activity;

    LoadingHideHandler(SeasonStockListActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        AppState.loadingView.hide();
        super.handleMessage(msg);
    }
}
