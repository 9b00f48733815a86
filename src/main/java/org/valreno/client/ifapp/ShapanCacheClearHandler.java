/*
 * Shows the shared AppState loading view for any message to MinuteShapanActivity, then passes the
 * message to Handler's default handling.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

final class ShapanCacheClearHandler extends Handler {

    final MinuteShapanActivity shapanActivity;

    ShapanCacheClearHandler(MinuteShapanActivity minuteshapanactivity1) {
        super();
        shapanActivity = minuteshapanactivity1;
    }

    @Override
    public final void handleMessage(Message message) {
        AppState.loadingView.show();
        super.handleMessage(message);
    }
}
