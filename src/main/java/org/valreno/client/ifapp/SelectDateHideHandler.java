/*
 * Clears the shared selection by setting its index to -1, then sends an empty message to the
 * activity's ready handler.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

final class SelectDateHideHandler extends Handler {

    final SelectDateActivity activity;

    SelectDateHideHandler(SelectDateActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(android.os.Message msg) {
        activity.sharedData.selectedIndex = -1;
        activity.readyHandler.sendEmptyMessage(0);
        super.handleMessage(msg);
    }
}
