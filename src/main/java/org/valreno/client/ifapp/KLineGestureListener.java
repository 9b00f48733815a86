/*
 * Long-press handler for the K-line chart. A press within 20 units horizontally of the moving line
 * view posts message 0 to updateHandler. A press anywhere else selects the bar index at the
 * press's x position and posts a redraw to refreshHandler.
 */
package org.valreno.client.ifapp;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class KLineGestureListener extends GestureDetector.SimpleOnGestureListener {
    final KLineActivity activity;

    KLineGestureListener(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLongPress(final MotionEvent motionEvent) {
        // Example: line at x 100 and press at 115 gives a distance of 15, which is under 20, so
        // updateHandler fires.
        if (Math.abs(motionEvent.getX() - this.activity.moveLineView.getX()) < 20.0f) {
            this.activity.updateHandler.sendEmptyMessage(0);
        } else {
            KLineActivity.selectIndexAt(this.activity,
                    (int) motionEvent.getX());
            this.activity.refreshHandler.sendEmptyMessage(0);
        }
    }
}
