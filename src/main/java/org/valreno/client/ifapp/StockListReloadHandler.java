/*
 * Handler that, on a successful response, replaces the activity's stock list with the parsed codes
 * and loads it; otherwise it reports the error code through ErrorHandler.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

/**
 * 加载股票代码完毕
 */
final class StockListReloadHandler extends Handler {
    final StockListActivity activity;
    
    StockListReloadHandler(StockListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        int responseCode = msg.what;
        if(responseCode == 0) {
            Bundle bundle = msg.getData();
            String content = bundle.getString("result");
            
            // Unlike StockListDataHandler, no fixed entry is inserted ahead of the parsed codes.
            activity.stockList = JsonParser.parseStockCodes(content);
            
            StockListActivity.loadStockList(activity);
        }
        else {
            // The activity's tag is passed as a fixed string here.
            ErrorHandler.showError(activity.getApplicationContext(), responseCode, "StockListActivity");
        }
    }
}
