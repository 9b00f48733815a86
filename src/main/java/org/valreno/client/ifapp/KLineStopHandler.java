/*
 * Hides the shared AppState loading view on every message, whatever its what code, and then runs
 * the default Handler processing.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

final class KLineStopHandler extends Handler {
    final KLineActivity activity;

    KLineStopHandler(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        AppState.loadingView.hide();
        super.handleMessage(message);
    }
}
