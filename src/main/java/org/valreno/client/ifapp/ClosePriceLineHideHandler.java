/*
 * Hides the zoom-in and zoom-out buttons of the close-price line screen on any message. INVISIBLE
 * keeps their layout space, so nothing around them shifts.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ClosePriceLineHideHandler extends Handler {
    final ClosePriceLineActivity activity;

    ClosePriceLineHideHandler(ClosePriceLineActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.zoomInButton.setVisibility(View.INVISIBLE);
        activity.zoomOutButton.setVisibility(View.INVISIBLE);
        super.handleMessage(msg);
    }
}
