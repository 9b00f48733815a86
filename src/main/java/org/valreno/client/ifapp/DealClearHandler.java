/*
 * Clears the minute view's selected index by setting it to -1, then asks redrawHandler to run, so
 * the screen is reloaded with no selection.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

final class DealClearHandler extends Handler {

    final MinuteDealActivity dealActivity;

    DealClearHandler(MinuteDealActivity minutedealactivity1) {
        super();
        dealActivity = minutedealactivity1;
    }

    @Override
    public final void handleMessage(Message message) {
        dealActivity.minuteView.setSelectedIndex(-1);
        dealActivity.redrawHandler.sendEmptyMessage(0);
        super.handleMessage(message);
    }
}
