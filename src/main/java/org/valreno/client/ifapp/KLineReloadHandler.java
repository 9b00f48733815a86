/*
 * Clears the chart's selected bar by setting selectedIndex to -1, then posts message 0 to
 * refreshHandler so the chart is redrawn with no selection.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

final class KLineReloadHandler extends Handler {
    final KLineActivity activity;

    KLineReloadHandler(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        this.activity.chartData.selectedIndex = -1;
        this.activity.refreshHandler.sendEmptyMessage(0);
        super.handleMessage(message);
    }
}
