/*
 * Makes six controls of KLineActivity visible on any message: the cycle and index part tables and
 * the zoom, market-type, period and indicator layouts. The value 0 is View.VISIBLE.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

final class KLineShowHandler extends Handler {
    final KLineActivity activity;

    KLineShowHandler(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        this.activity.cyclePartTable.setVisibility(0);
        this.activity.indexPartTable.setVisibility(0);
        this.activity.zoomLayout.setVisibility(0);
        this.activity.marketTypeLayout.setVisibility(0);
        this.activity.periodLayout.setVisibility(0);
        this.activity.indicatorLayout.setVisibility(0);
    }
}
