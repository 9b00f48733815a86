/*
 * Handler for the stock-code response. On success it builds the activity's stock list with one
 * fixed entry first, then every parsed code in order, and tells the activity to load it. A nonzero
 * response code is reported through ErrorHandler instead.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.data.NamedCode;

/**
 * 加载股票代码完毕，列表首位插入沪深300
 */
final class StockListDataHandler extends Handler {
    final StockListActivity activity;
    
    StockListDataHandler(StockListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        int responseCode = msg.what;
        // A what of 0 means success; every other value is treated as an error code.
        if(responseCode == 0) {
            Bundle bundle = msg.getData();
            String content = bundle.getString("result");
            ArrayList<NamedCode> codes = JsonParser.parseStockCodes(content);
            // A fresh list replaces any earlier one, so repeated responses do not accumulate
            // entries.
            activity.stockList = new ArrayList<NamedCode>();
            
            NamedCode sh300 = new NamedCode();
            sh300.setCode("SZ399300");
            sh300.setName("沪深300");
            activity.stockList.add(sh300);
            
            // Parsed codes follow the fixed entry in parser order. For example, three parsed codes
            // give a list of four.
            for(int i = 0; i < codes.size(); i++ ) {
                NamedCode nc = codes.get(i);
                activity.stockList.add(nc);
            }
            
            StockListActivity.loadStockList(activity);
        }
        else {
            ErrorHandler.showError(activity.getApplicationContext(), responseCode, "StockListActivity");
        }
    }
}
