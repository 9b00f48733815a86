/*
 * Handles the stock-code reply. On what 0 it replaces the activity's stock list with the codes
 * parsed from the "result" bundle key and processes them. Any other code goes to the shared error
 * display under a fixed tag.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

final class SeasonStockListResultHandler extends Handler {
    final SeasonStockListActivity activity;

    SeasonStockListResultHandler(SeasonStockListActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            Bundle data = msg.getData();
            String result = data.getString("result");
            activity.stockList = JsonParser.parseStockCodes(result);
            SeasonStockListActivity.processStockList(activity);
        } else {
            ErrorHandler.showError(activity.getApplicationContext(), msg.what, "SeasonStockListActivity");
        }
    }
}
