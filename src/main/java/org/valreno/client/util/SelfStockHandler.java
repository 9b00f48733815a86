/*
 * Receives the server's self-stock reply on the looper it is given (StockManager uses the main
 * looper). It parses the codes, stores them in the AppState list for currentType, and saves them
 * locally through saveLocalSelfStocks. Nonzero messages, such as no network or server error codes,
 * are ignored and the lists stay unchanged.
 */
package org.valreno.client.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.compute.JsonParser;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;

final class SelfStockHandler extends Handler {
    SelfStockHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            Bundle data = msg.getData();
            String result = data.getString("result");
            ArrayList temper = JsonParser.parseStockCodes(result);
            // currentType is read when the reply arrives, not when the request was made, so a type
            // change while the request is in flight stores the list under the new type.
            if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketHs))
                AppState.selfStockList = temper;
            if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketJj))
                AppState.watchStockList = temper;
            // Saving runs even when currentType matches neither market, in which case the key ends
            // in "_" with an empty suffix.
            StockManager.saveLocalSelfStocks(temper, AppState.currentType);
        }
    }
}
