/*
 * Touch listener for KLineActivity. Events from the view with id R.id.klineview go to the
 * activity's gesture detector and are reported as consumed. Events from any other view return
 * false, so they pass on normally.
 */
package org.valreno.client.ifapp;

import android.view.MotionEvent;
import android.view.View;

final class KLineTouchListener implements View.OnTouchListener {
    final KLineActivity activity;

    KLineTouchListener(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View view,
            final MotionEvent motionEvent) {
        boolean handled;
        if (view.getId() != R.id.klineview) {
            handled = false;
        } else {
            this.activity.gestureDetector.onTouchEvent(motionEvent);
            handled = true;
        }
        return handled;
    }
}
