/*
 * Shows the shared loading view whenever any message arrives, then defers to the default Handler
 * processing; SelfStockCacheHandler hides it again.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

final class StockSetCacheHandler extends Handler {
    final SelfStockListActivity activity;

    StockSetCacheHandler(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        AppState.loadingView.show();
        super.handleMessage(message);
    }
}
