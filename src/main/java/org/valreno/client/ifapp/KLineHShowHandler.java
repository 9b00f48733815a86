/*
 * Makes seven views of the landscape screen visible on any message: cyclePart, indexPart,
 * zoomLayout, shapanLayout, cycleLayout, indicatorLayout and dwxTextView. The value 0 is
 * View.VISIBLE.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

final class KLineHShowHandler extends Handler {
    final KLineActivity_H activity;

    KLineHShowHandler(final KLineActivity_H activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        this.activity.cyclePart.setVisibility(0);
        this.activity.indexPart.setVisibility(0);
        this.activity.zoomLayout.setVisibility(0);
        this.activity.shapanLayout.setVisibility(0);
        this.activity.cycleLayout.setVisibility(0);
        this.activity.indicatorLayout.setVisibility(0);
        this.activity.dwxTextView.setVisibility(0);
    }
}
