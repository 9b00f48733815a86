/*
 * Click listener that posts message 0 to the activity's updateHandler, the same message a long
 * press near the moving line sends.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class KLineSendClick implements View.OnClickListener {
    final KLineActivity activity;

    KLineSendClick(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.updateHandler.sendEmptyMessage(0);
    }
}
