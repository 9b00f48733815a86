/*
 * On confirm, asks the date-selection activity to zoom in, and prepares the chart only when that
 * call returns true.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final SelectDateActivity activity;

    ConfirmClickListener(SelectDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        boolean failed = activity.zoomIn();
        if (failed) {
            activity.prepareChart();
        }
    }
}
