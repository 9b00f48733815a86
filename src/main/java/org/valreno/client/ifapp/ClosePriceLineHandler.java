/*
 * Handles the reply to a self-stock list request made from the close-price line screen. On success
 * it parses the result string into named codes and stores them locally under AppState.currentType.
 * Otherwise it shows the error for the message's what code.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import org.valreno.client.config.AppState;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.util.StockManager;
import org.valreno.data.NamedCode;

final class ClosePriceLineHandler extends Handler {
    final ClosePriceLineActivity activity;

    ClosePriceLineHandler(ClosePriceLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // The error handler is signalled first, on every reply, before the what code is checked.
        activity.errorHandler.sendEmptyMessage(0);
        if (message.what == 0) {
            Bundle bundle = message.getData();
            String s = bundle.getString("result");
            ArrayList<NamedCode> stockCodes = JsonParser.parseStockCodes(s);
            Log.d("ClosePriceLineActivity", "self stockList=" + stockCodes.size());
            StockManager.saveLocalSelfStocks(stockCodes, AppState.currentType);
        } else {
            ErrorHandler.showError(activity.getActivity().getApplicationContext(),
                    message.what, "ClosePriceLineActivity");
        }
    }
}
