/*
 * Clears the landscape chart's bar selection by setting selectedIndex to -1, then posts message 0
 * to drawHandler so the chart is redrawn with no selection.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

final class KLineHReloadHandler extends Handler {
    final KLineActivity_H activity;

    KLineHReloadHandler(final KLineActivity_H activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        this.activity.chartState.selectedIndex = -1;
        this.activity.drawHandler.sendEmptyMessage(0);
        super.handleMessage(message);
    }
}
