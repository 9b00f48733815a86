/*
 * Redraws the close-price line screen from the activity's one shared chart state. It remeasures
 * the layout, then gives that state to the line, index, moving-line, horizontal-line and date
 * views. It then updates the price bar and index labels.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

final class ClosePriceLineRefreshHandler2 extends Handler {
    final ClosePriceLineActivity activity;

    ClosePriceLineRefreshHandler2(ClosePriceLineActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.measureLayout();

        activity.cpLineView.setModel(activity.chartState);
        activity.cpLineView.render();
        activity.cpLineView.invalidate();

        activity.indexView.setChartData(activity.chartState);
        // The index type is set after the chart data and before drawIndex, so the drawing uses the
        // activity's current type.
        activity.indexView.setIndexType(activity.indexType);
        activity.indexView.drawIndex();
        activity.indexView.invalidate();

        activity.moveLineView.setModel(activity.chartState);
        activity.moveLineView.updatePosition();

        activity.horizontalLineView.setModel(activity.chartState);
        activity.horizontalLineView.render();

        activity.dateView.setModel(activity.chartState);
        activity.dateView.render();

        ClosePriceLineActivity.updatePriceBar(activity);
        ClosePriceLineActivity.updateIndexLabels(activity);
        // Sent last, so the error handler hides the spinner only after every view has the new data.
        activity.errorHandler.sendEmptyMessage(0);
    }
}
