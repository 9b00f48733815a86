/*
 * Clears the minute view's cursor by setting its index to -1, asks drawHandler to run, then passes
 * the message to Handler's default handling.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

final class ShapanClearHandler extends Handler {

    final MinuteShapanActivity shapanActivity;

    ShapanClearHandler(MinuteShapanActivity minuteshapanactivity1) {
        super();
        shapanActivity = minuteshapanactivity1;
    }

    @Override
    public final void handleMessage(Message message) {
        shapanActivity.minuteView.setCursorIndex(-1);
        shapanActivity.drawHandler.sendEmptyMessage(0);
        super.handleMessage(message);
    }
}
