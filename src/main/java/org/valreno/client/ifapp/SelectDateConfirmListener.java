/*
 * On confirm, prepares the chart only when the activity's zoomOut call returns true; otherwise the
 * click does nothing more.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class SelectDateConfirmListener implements View.OnClickListener {
    final SelectDateActivity activity;

    SelectDateConfirmListener(SelectDateActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        if (activity.zoomOut()) {
            activity.prepareChart();
        }
    }
}
