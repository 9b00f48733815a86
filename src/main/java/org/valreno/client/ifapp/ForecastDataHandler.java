/*
 * Receives the forecast reply for the selected date and parses it into the activity's cachedList.
 * It also sets the ready flag that MinuteDataHandler polls before it opens the review screen. A
 * null parse result leaves cachedList null and shows a short centered toast, so the minute handler
 * then opens nothing.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.util.ToastUtil;

final class ForecastDataHandler extends Handler {
    final SelectDateActivity activity;

    ForecastDataHandler(SelectDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // ready is set before the what code is checked, so the waiting minute handler stops
        // polling even on an error reply.
        activity.ready = true;
        if (message.what == 0) {
            Object forecastExtras = message.obj;
            Bundle data = message.getData();
            String filteredData = data.getString("result");
            try {
                // Market type 2 and the two listed index codes parse against the whole
                // selectedCodes array; every other stock parses against its first code only.
                if (activity.stockInfo.getMarketType() == 2) {
                    activity.cachedList = JsonParser.parseForecastByCodes(activity.selectedCodes, filteredData);
                } else {
                    if (activity.stockInfo.getStockCode().equalsIgnoreCase("sz399300") ||
                            activity.stockInfo.getStockCode().equalsIgnoreCase("sh000300")) {
                        activity.cachedList = JsonParser.parseForecastByCodes(activity.selectedCodes, filteredData);
                    } else {
                        activity.cachedList = JsonParser.parseForecast(activity.selectedCodes[0], filteredData);
                    }
                }
                if (activity.cachedList == null) {
                    ToastUtil.showCenteredToast(activity.getApplicationContext(), "\u8be5\u65e5\u5b9a\u4f4d\u6570\u636e\u4e0d\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u65e5\u671f", Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ErrorHandler.showError(activity.getApplicationContext(), message.what, "SelectDateActivity");
        }
    }
}
