package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

/**
 * Pushes the loaded forecast, day and minute data into the review views.
 */
final class ReviewDataHandler extends Handler {
    final ReviewActivity activity;

    ReviewDataHandler(ReviewActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("boxing")
    @Override
    public final void handleMessage(final Message msg) {
        // Only the first forecast is shown. dayData must be non-null, since toString is called on
        // it below.
        activity.forecastView.setForecast(activity.forecasts[0]);

        ReviewActivity.resetReview(activity);

        activity.reviewView.setQuote(activity.dayData);
        System.out.println("dayData=" + activity.dayData.toString());

        activity.reviewView.setMinuteData(activity.minuteDataList);
        ReviewActivity.playReview(activity);
    }
}
