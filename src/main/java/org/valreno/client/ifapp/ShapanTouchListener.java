/*
 * Forwards every touch on the view to the activity's gestureDetector and returns true. Returning
 * true consumes the event, so the view's own touch handling is not called.
 */
package org.valreno.client.ifapp;

import android.view.MotionEvent;
import android.view.View;

final class ShapanTouchListener implements android.view.View.OnTouchListener {

    final MinuteShapanActivity shapanActivity;

    ShapanTouchListener(MinuteShapanActivity minuteshapanactivity) {
        shapanActivity = minuteshapanactivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        shapanActivity.gestureDetector.onTouchEvent(motionevent);
        return true;
    }
}
