/*
 * Handles the reply that lists the self-selected stock codes. On success it replaces the
 * activity's stockList with the parsed codes and rebuilds the table. Codes -1 and -2 both show the
 * network error toast; any other non-zero code is ignored.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppConfig;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.util.ToastUtil;

final class SelfStockPriceHandler extends Handler {
    final SelfStockListActivity activity;

    SelfStockPriceHandler(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 0) {
            Bundle data = message.getData();
            String responseJson = data.getString("result");

            activity.stockList = JsonParser.parseStockCodes(responseJson);
            activity.populateTable();
        }
        if (message.what == -1) {
            // Duration 0 is Toast.LENGTH_SHORT.
            ToastUtil.showCenteredToast(activity.getApplicationContext(), AppConfig.networkErrorMessage, 0);
        }
        if (message.what == -2) {
            ToastUtil.showCenteredToast(activity.getApplicationContext(), AppConfig.networkErrorMessage, 0);
        }
    }
}
