/*
 * Hides the select-date screen's zoom-in and zoom-out buttons on any message; INVISIBLE keeps
 * their space in the layout.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class SelectDateViewHideHandler extends Handler {
    final SelectDateActivity activity;

    SelectDateViewHideHandler(SelectDateActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.zoomInButton.setVisibility(View.INVISIBLE);
        activity.zoomOutButton.setVisibility(View.INVISIBLE);
        super.handleMessage(msg);
    }
}
