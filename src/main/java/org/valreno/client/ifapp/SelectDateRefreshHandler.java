package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.valreno.client.config.AppState;

/**
 * Pushes the shared data into the chart, refreshes the date fields and hides the loading view.
 */
final class SelectDateRefreshHandler extends Handler {
    final SelectDateActivity activity;

    SelectDateRefreshHandler(SelectDateActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        Log.d("SelectDateActivity", "SelectDateActivity:        refreshHandler");
        // A null sharedData is only logged; processing still continues.
        if (activity.sharedData == null) {
            System.out.println("sharedData==null");
        }

        activity.surfaceView.setData(activity.sharedData);
        activity.surfaceView.drawChart();
        activity.showSelectedDate();
        // The chart is ready, so the loading view shown in onResume is hidden.
        AppState.loadingView.hide();
        super.handleMessage(msg);
    }
}
