/*
 * Hides the zoom-in and zoom-out buttons of the landscape K-line screen on every message. The
 * value 4 is View.INVISIBLE, so the buttons keep their space in the layout.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

final class KLineHHideHandler extends Handler {
    final KLineActivity_H activity;

    KLineHHideHandler(final KLineActivity_H activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        this.activity.zoomInButton.setVisibility(4);
        this.activity.zoomOutButton.setVisibility(4);
        super.handleMessage(message);
    }
}
