/*
 * Click listener that calls zoomIn on the K-line activity and recomputes the chart data only when
 * zoomIn returns true.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class KLineConfirmClick implements View.OnClickListener {
    final KLineActivity activity;

    KLineConfirmClick(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (this.activity.zoomIn()) {
            this.activity.computeChartData();
        }
    }
}
