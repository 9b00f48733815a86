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
     * Handles the quote response: it parses quotes against the codes of the current page, hands
     * them to the render handler and starts the refresh schedule.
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
            ArrayList stockObjs = JsonParser.parseIndexList(content, StockListActivity.copyPageStocks(activity));
            StockListActivity.postListData(activity, stockObjs);
            
            // Refresh scheduling starts only after a successful load; an error response never
            // schedules it.
            activity.scheduleRefresh();
        }
        else {
            ErrorHandler.showError(activity.getApplicationContext(), responseCode, "StockListActivity");
        }
    }
}
