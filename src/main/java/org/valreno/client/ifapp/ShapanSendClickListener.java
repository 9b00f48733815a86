package org.valreno.client.ifapp;

import android.view.View;

/**
 * A click only sends message 0 to the activity's sync handler; that handler does the work.
 */
final class ShapanSendClickListener implements android.view.View.OnClickListener {

    final MinuteShapanActivity shapanActivity;

    ShapanSendClickListener(MinuteShapanActivity minuteshapanactivity) {
        shapanActivity = minuteshapanactivity;
    }

    @Override
    public final void onClick(View view) {
        shapanActivity.unusedHandler.sendEmptyMessage(0);
    }
}
