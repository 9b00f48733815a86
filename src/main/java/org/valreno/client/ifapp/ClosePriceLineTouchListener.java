/*
 * Touches on the view with id R.id.cplineview go to the activity's gestureDetector and are
 * consumed by returning true. Touches on any other view return false and are left to other
 * handlers.
 */
package org.valreno.client.ifapp;

import android.view.MotionEvent;
import android.view.View;

final class ClosePriceLineTouchListener implements View.OnTouchListener {
    final ClosePriceLineActivity activity;

    ClosePriceLineTouchListener(ClosePriceLineActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("boxing")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.cplineview) {
            activity.gestureDetector.onTouchEvent(event);
            return true;
        }
        return false;
    }
}
