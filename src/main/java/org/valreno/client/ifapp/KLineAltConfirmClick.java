/*
 * Click listener that calls zoomOut on the K-line activity and recomputes the chart data only when
 * zoomOut returns true.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class KLineAltConfirmClick implements View.OnClickListener {
    final KLineActivity activity;

    KLineAltConfirmClick(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (this.activity.zoomOut()) {
            this.activity.computeChartData();
        }
    }
}
