/*
 * Handles the minute-data reply. On what 0 it parses the "result" string against the stock's own
 * code and the default index code, then stores the list as minuteList. It then starts a
 * ShapanPriceThread that runs drawWhenLoaded and schedules the price task. Other what values are
 * shown as errors.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.config.AppConfig;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

final class ShapanStockHandler extends Handler {

    final MinuteShapanActivity shapanActivity;

    ShapanStockHandler(MinuteShapanActivity minuteshapanactivity) {
        super();
        shapanActivity = minuteshapanactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            String s = msg.getData().getString("result");
            String as[] = new String[2];
            String s1 = shapanActivity.stockItem.getStockCode();
            as[0] = s1;
            as[1] = AppConfig.defaultIndexCode;
            ArrayList arraylist = JsonParser.parseDetailList(s, as);
            shapanActivity.minuteList = arraylist;
            (new ShapanPriceThread(this)).start();
            shapanActivity.schedulePriceTask();
        } else {
            ErrorHandler.showError(shapanActivity.getActivity()
                    .getApplicationContext(), msg.what, shapanActivity.tag);
        }
    }
}
