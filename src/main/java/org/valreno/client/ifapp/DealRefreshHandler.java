/*
 * Handles the reply listing the user's stocks. On what 0, the parsed stock codes are saved locally
 * under AppState.currentType; other what values are shown as errors.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.config.AppState;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.util.StockManager;

final class DealRefreshHandler extends Handler {

    final MinuteDealActivity dealActivity;

    DealRefreshHandler(MinuteDealActivity minutedealactivity) {
        super();
        dealActivity = minutedealactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // errorHandler gets an empty message before the outcome is checked, so it runs for
        // successful replies as well.
        dealActivity.errorHandler.sendEmptyMessage(0);
        if (msg.what == 0) {
            Bundle bundle = msg.getData();
            ArrayList arraylist = JsonParser
                    .parseStockCodes(bundle.getString("result"));
            StockManager.saveLocalSelfStocks(arraylist,
                    AppState.currentType);
        } else {
            ErrorHandler.showError(dealActivity.getActivity()
                    .getApplicationContext(), msg.what, dealActivity.tag);
        }
    }
}
