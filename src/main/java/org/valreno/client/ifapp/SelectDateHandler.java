/*
 * Handles the daily quote reply for the stock on the date-selection screen. It wraps the
 * activity's stock code and name in a one-element NamedCode list and parses the result against it
 * into dayDataList. It then merges the day data on a new background thread, while error replies go
 * to the error handler.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.data.NamedCode;

final class SelectDateHandler extends Handler {
    final SelectDateActivity activity;

    SelectDateHandler(SelectDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 0) {
            Object object = message.obj;
            Bundle data = message.getData();
            String response = data.getString("result");

            ArrayList<NamedCode> stockCodes = new ArrayList<NamedCode>();
            NamedCode stockInfo = new NamedCode();
            stockInfo.setCode(activity.stockInfo.getStockCode());
            stockInfo.setName(activity.stockInfo.getStockName());
            stockCodes.add(stockInfo);

            activity.dayDataList = JsonParser.parseQuoteList(response, stockCodes);

            // mergeDayData runs on this new thread rather than on the handler's looper.
            Thread renderThread = new SelectDateRefreshThread(this);
            renderThread.start();
        } else {
            ErrorHandler.showError(activity.getApplicationContext(), message.what, "SelectDateActivity");
        }
    }
}
