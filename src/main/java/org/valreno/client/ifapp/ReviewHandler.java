/*
 * Handles the settlement-quote reply for the review screen. On what 0 it parses the "result" JSON
 * into the forecast list and feeds the review view the quote, minute data and that list, then
 * starts playback. Any other code goes to the shared error display.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

final class ReviewHandler extends Handler {
    final ReviewActivity activity;

    ReviewHandler(ReviewActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            @SuppressWarnings("unused")
            Object obj = msg.obj;
            Bundle data = msg.getData();
            String result = data.getString("result");
            activity.forecastList = JsonParser.parseSettlementQuotes(result);
            // If the review view is not built yet, the parsed list is kept but nothing is drawn or
            // played.
            if (activity.reviewView != null) {
                activity.forecastView.setForecast(activity.forecasts[0]);
                // The review is reset before its new data is set, so playback starts from a fresh
                // state.
                ReviewActivity.resetReview(activity);
                activity.reviewView.setQuote(activity.dayData);
                activity.reviewView.setMinuteData(activity.minuteDataList);
                activity.reviewView.setFullMinuteData(activity.forecastList);

                ReviewActivity.playReview(activity);
            }
        } else {
            ErrorHandler.showError(activity.getApplicationContext(), msg.what, activity.tag);
        }
    }
}
