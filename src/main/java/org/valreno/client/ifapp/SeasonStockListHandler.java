/*
 * Handles the stock-code list reply for the seasonal list. On what 0 it stores the parsed codes in
 * the activity and processes them. What -1 and -2 both show the same short, centered network-error
 * toast.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.valreno.client.config.AppConfig;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.util.ToastUtil;

final class SeasonStockListHandler extends Handler {
    final SeasonStockListActivity activity;

    SeasonStockListHandler(SeasonStockListActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Any what value other than 0, -1 or -2 is ignored, with no message shown.
        if (msg.what == 0) {
            Bundle data = msg.getData();
            String result = data.getString("result");
            // The parsed list replaces stockList before processStockList runs, so processing sees
            // only the new codes.
            activity.stockList = JsonParser.parseStockCodes(result);
            SeasonStockListActivity.processStockList(activity);
        }
        if (msg.what == -1) {
            ToastUtil.showCenteredToast(activity.getApplicationContext(), AppConfig.networkErrorMessage,
                    Toast.LENGTH_SHORT);
        }
        if (msg.what == -2) {
            ToastUtil.showCenteredToast(activity.getApplicationContext(), AppConfig.networkErrorMessage,
                    Toast.LENGTH_SHORT);
        }
    }
}
