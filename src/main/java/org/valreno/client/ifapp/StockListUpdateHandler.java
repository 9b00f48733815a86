/*
 * Handler that hides the shared AppState loading view for any message it receives.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

/**
 * 隐藏加载遮罩
 */
final class StockListUpdateHandler extends Handler {
    final StockListActivity activity;
    
    StockListUpdateHandler(StockListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        AppState.loadingView.hide();
        super.handleMessage(msg);
    }
}
