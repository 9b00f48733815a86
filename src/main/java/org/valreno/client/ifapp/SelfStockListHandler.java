/*
 * Handles the quote reply for the current page of self-selected stocks. It copies the page's
 * stocks as the base list, parses the result against them into extended quotes, hands those to the
 * activity for display and starts the refresh timer. Non-zero what codes go to the error handler
 * and start no timer.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.data.ExtendedQuote;
import org.valreno.data.NamedCode;

final class SelfStockListHandler extends Handler {
    final SelfStockListActivity activity;

    SelfStockListHandler(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 0) {
            Bundle data = message.getData();
            String result = data.getString("result");
            ArrayList<NamedCode> baseList = SelfStockListActivity.copyPageStocks(activity);
            ArrayList<ExtendedQuote> quoteList = JsonParser.parseIndexList(result, baseList);
            SelfStockListActivity.sendDataUpdate(activity, quoteList);
            activity.startRefreshTimer();
        } else {
            ErrorHandler.showError(activity.getApplicationContext(), message.what, "SelfStockListActivity");
        }
    }
}
