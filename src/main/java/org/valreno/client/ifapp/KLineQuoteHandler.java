/*
 * Handles the forecast response. On what 0 it parses "result" into forecastList and takes the
 * entry at forecastIndex as the current forecast. It then shares the list through
 * AppState.varietyList and pushes the forecast to the price view, the forecast display and the
 * chart's threshold. Other what codes go to ErrorHandler. The forecastLoaded flag is set in either
 * case.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.data.Summary;

final class KLineQuoteHandler extends Handler {
    final KLineActivity activity;

    KLineQuoteHandler(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        if (message.what == 0) {
            final String string = message.getData().getString("result");
            // Market type 2, and the two codes "sz399300" and "sh000300" compared ignoring case,
            // use the by-codes parser with a one-element array. Every other stock uses the
            // single-code parser.
            if (this.activity.stock.getMarketType() != 2
                    && !this.activity.stock.getStockCode().equalsIgnoreCase(
                            "sz399300")
                    && !this.activity.stock.getStockCode().equalsIgnoreCase(
                            "sh000300")) {
                this.activity.forecastList = JsonParser
                        .parseForecast(this.activity.stock.getStockCode(), string);
            } else {
                this.activity.forecastList = JsonParser
                        .parseForecastByCodes(new String[]{this.activity.stock.getStockCode()}, string);
            }
            // forecastIndex must lie within the list's size, or get throws. A null list sets the
            // forecast to null, so the views and the chart threshold show no forecast.
            if (this.activity.forecastList != null) {
                this.activity.forecast = (Summary) this.activity.forecastList
                        .get(this.activity.forecastIndex);
            } else {
                this.activity.forecast = null;
            }
            AppState.varietyList = this.activity.forecastList;
            this.activity.forecastPriceView
                    .setForecast(this.activity.forecast);
            KLineActivity.showForecast(this.activity);
            this.activity.chartData.threshold = this.activity.forecast;
        } else {
            ErrorHandler.showError(this.activity.getActivity()
                    .getApplicationContext(), message.what, "KLineActivity");
        }
        // The flag is set after both success and error, so it marks the request as finished, not
        // as successful.
        this.activity.forecastLoaded = true;
    }
}
