/*
 * Handler that, on success, replaces the activity's stock list with the parsed codes and loads it.
 * Any nonzero response code goes to ErrorHandler.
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
final class StockListResultHandler extends Handler {
    final StockListActivity activity;
    
    StockListResultHandler(StockListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        int responseCode = msg.what;
        if(responseCode == 0) {
            Bundle bundle = msg.getData();
            String content = bundle.getString("result");
            
            // The parsed list is assigned as returned, with no fixed leading entry, before
            // loadStockList reads it.
            activity.stockList = JsonParser.parseStockCodes(content);
            
            StockListActivity.loadStockList(activity);
        }
        else {
            ErrorHandler.showError(activity.getApplicationContext(), responseCode, "StockListActivity");
        }
    }
}
