package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.valreno.client.config.AppState;

/**
 * Pushes the shared data into the chart, refreshes the day list and shows the loading view.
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
        activity.surfaceView.refresh();
        SelectDateActivity.refreshDayList(activity);
        // This handler shows the loading view rather than hiding it.
        AppState.loadingView.show();
        super.handleMessage(msg);
    }
}
