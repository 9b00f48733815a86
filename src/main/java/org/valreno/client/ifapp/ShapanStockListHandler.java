/*
 * Handles the reply listing the user's stocks. On what 0, it logs how many codes were parsed and
 * saves them locally under AppState.currentType; other what values are shown as errors.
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

final class ShapanStockListHandler extends Handler {

    final MinuteShapanActivity shapanActivity;

    ShapanStockListHandler(MinuteShapanActivity minuteshapanactivity1) {
        super();
        shapanActivity = minuteshapanactivity1;
    }

    @Override
    public final void handleMessage(Message msg) {
        // errorHandler gets an empty message before the outcome is checked, so it also runs after
        // a successful reply.
        shapanActivity.errorHandler.sendEmptyMessage(0);
        if (msg.what == 0) {
            Bundle bundle = msg.getData();
            ArrayList arraylist = JsonParser
                    .parseStockCodes(bundle.getString("result"));
            String s = shapanActivity.tag;
            StringBuilder stringbuilder = (new StringBuilder(
                    "self stockList=")).append(arraylist.size());
            // For a reply with 12 codes this logs "self stockList=12" under the activity's tag.
            Log.d(s, stringbuilder.toString());
            StockManager.saveLocalSelfStocks(arraylist,
                    AppState.currentType);
        } else {
            ErrorHandler.showError(shapanActivity.getActivity()
                    .getApplicationContext(), msg.what, shapanActivity.tag);
        }
    }

}
