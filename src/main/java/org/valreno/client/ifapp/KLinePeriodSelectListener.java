package org.valreno.client.ifapp;

import android.content.DialogInterface;

import org.valreno.data.Summary;

/**
 * Dialog choice for the forecast.
 */
final class KLinePeriodSelectListener implements
        DialogInterface.OnClickListener {
    final KLineActivity activity;

    KLinePeriodSelectListener(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface,
            final int forecastIndex) {
        // With two market types, index 1 does not update the summary or the chart, and is not
        // stored: that list holds one forecast, so a later load would index past its end.
        if (this.activity.marketTypes.length != 2
                || forecastIndex != 1) {
            this.activity.forecastIndex = forecastIndex;
            // Assumes forecastList is non-null and the index is within its range.
            this.activity.forecast = (Summary) this.activity.forecastList
                    .get(this.activity.forecastIndex);
            this.activity.chartData.threshold = this.activity.forecast;
            this.activity.forecastPriceView
                    .setForecast(this.activity.forecast);
            KLineActivity.showForecast(this.activity);
            this.activity.computeChartData();
        }
    }
}
