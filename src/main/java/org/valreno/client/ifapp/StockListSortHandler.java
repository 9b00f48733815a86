package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

/**
 * 排序处理器
 * 
 */
final class StockListSortHandler extends Handler {
    /**
     * Handles the index quote response: it parses quotes coloured with the activity's index
     * colours, rebuilds the list and starts the refresh schedule.
     */
    final StockListActivity activity;
    
    StockListSortHandler(StockListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        int responseCode = msg.what;
        if(responseCode == 0) {
            Bundle bundle = msg.getData();
            String content = bundle.getString("result");
            ArrayList stockObjs = JsonParser.parseIndexList(content, activity.indexColors);
            activity.buildStockList(stockObjs);
            
            // Refresh scheduling starts only after a successful load; an error response never
            // schedules it.
            activity.scheduleRefresh();
        }
        else {
            ErrorHandler.showError(activity.getApplicationContext(), responseCode, "StockListActivity");
        }
    }
}
