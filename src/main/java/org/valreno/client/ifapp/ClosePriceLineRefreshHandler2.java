package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

/**
 * Rebuilds chart data, then pushes the same data to every chart view before refreshing the shared
 * charts and labels.
 */
final class ClosePriceLineRefreshHandler2 extends Handler {
    final ClosePriceLineActivity activity;

    ClosePriceLineRefreshHandler2(ClosePriceLineActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Must run first; every view below reads the chart data it prepares.
        activity.prepareChartData();

        activity.klineView.setData(activity.chartData);
        activity.klineView.refresh();
        activity.klineView.invalidate();

        activity.indexView.setChartData(activity.chartData);
        // The index type is set before drawIndex so the chosen indicator is drawn.
        activity.indexView.setIndexType(activity.indexType);
        activity.indexView.drawIndex();
        activity.indexView.invalidate();

        activity.volumeView.setData(activity.chartData);
        activity.volumeView.refresh();

        activity.axisView.setData(activity.chartData);
        activity.axisView.refresh();

        activity.legendView.setData(activity.chartData);
        activity.legendView.refresh();

        ClosePriceLineActivity.refreshCharts(activity);
        ClosePriceLineActivity.refreshLabels(activity);
        // Sent last, so the ready handler runs only after every view has the new data.
        activity.readyHandler.sendEmptyMessage(0);
    }
}
