/*
 * Hides the shared loading view whenever any message arrives, then defers to the default Handler
 * processing; StockSetCacheHandler is the matching show side.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

final class SelfStockCacheHandler extends Handler {
    final SelfStockListActivity activity;

    SelfStockCacheHandler(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        AppState.loadingView.hide();
        super.handleMessage(message);
    }
}
