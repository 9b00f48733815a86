/*
 * Handler that shows the shared AppState loading view for any message it receives.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

/**
 * 显示加载遮罩
 */
final class StockListSyncHandler extends Handler {
    final StockListActivity activity;
    
    StockListSyncHandler(StockListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        AppState.loadingView.show();
        super.handleMessage(msg);
    }
}
