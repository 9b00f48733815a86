/*
 * Handles the forecast price reply for MinuteShapanActivity. On what 0 it logs the raw string,
 * records the stock's market type and rebuilds priceData from JsonParser. Market type 2 gets a
 * two-slot array; every other type gets one slot. The first slot then feeds forecastView, and
 * refreshViews(0) updates the screen. Other what values are shown through ErrorHandler, and
 * priceFinished is set afterwards in every case.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import java.io.PrintStream;
import java.util.ArrayList;

import org.valreno.client.config.AppState;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.data.Summary;

final class ShapanPriceHandler extends Handler {

    final MinuteShapanActivity shapanActivity;

    ShapanPriceHandler(MinuteShapanActivity minuteshapanactivity) {
        super();
        shapanActivity = minuteshapanactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            String s = msg.getData().getString("result");
            // Prints the raw reply to standard output after a fixed label.
            PrintStream printstream = System.out;
            StringBuilder stringbuilder = (new StringBuilder(
                    "6\u9636\u6570\u636e\uff1a str=")).append(s);
            printstream.println(stringbuilder);
            shapanActivity.marketType = shapanActivity.stockItem.getMarketType();
            // Any exception here is caught and printed, so priceData may be left partly filled and
            // refreshViews skipped, while priceFinished is still set below.
            try {
                if (shapanActivity.marketType == 2) {
                    ArrayList jsonarraylist = JsonParser.parseForecastByCodes(
                            shapanActivity.codes, s);
                    shapanActivity.priceData = new Summary[2];
                    // A null parse result leaves both slots null.
                    if (jsonarraylist == null) {
                        System.out
                                .println("fPriceList ===== null");
                        shapanActivity.priceData[0] = null;
                        shapanActivity.priceData[1] = null;
                    } else {
                        System.out
                                .println("fPriceList !!!!!= null");

                        shapanActivity.priceData[0] = (Summary) jsonarraylist
                                .get(0);

                        String s1 = shapanActivity.stockItem.getStockCode();
                        // The second slot is filled only for codes starting with "SFIF"; for other
                        // type-2 codes priceData[1] stays null.
                        if (s1.startsWith("SFIF")) {
                            shapanActivity.priceData[1] = (Summary) jsonarraylist
                                    .get(1);
                        }
                    }
                } else {
                    ArrayList arraylist;
                    // sz399300 and sh000300, matched ignoring case, are parsed against all of the
                    // activity's codes; every other stock is parsed against codes[0] only.
                    if (!shapanActivity.stockItem.getStockCode().equalsIgnoreCase("sz399300")
                            && !shapanActivity.stockItem.getStockCode().equalsIgnoreCase("sh000300")) {
                        String s3 = shapanActivity.codes[0];
                        arraylist = JsonParser.parseForecast(s3, s);
                    } else {
                        arraylist = JsonParser.parseForecastByCodes(
                                shapanActivity.codes, s);
                    }
                    shapanActivity.priceData = new Summary[1];
                    if (arraylist == null) {
                        shapanActivity.priceData[0] = null;
                    } else {
                        shapanActivity.priceData[0] = (Summary) arraylist
                                .get(0);
                    }
                    // varietyList is replaced only in this branch, and it gets null when parsing
                    // returned null.
                    AppState.varietyList = arraylist;
                }
                // priceData[0] is passed even when it is null.
                shapanActivity.forecastView
                        .setForecast(shapanActivity.priceData[0]);
                shapanActivity.refreshViews(0);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            ErrorHandler.showError(shapanActivity.getActivity()
                    .getApplicationContext(), msg.what, shapanActivity.tag);
        }

        shapanActivity.priceFinished = true;
    }
}
