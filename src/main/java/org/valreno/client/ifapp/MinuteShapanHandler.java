/*
 * The message contents are ignored. Every message, whatever its what value, hides
 * AppState.loadingView, and then the default Handler processing runs.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

/**
 * Hides the loading view.
 */
final class MinuteShapanHandler extends Handler {
    final MinuteShapanActivity activity;

    MinuteShapanHandler(MinuteShapanActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("boxing")
    @Override
    public final void handleMessage(final Message msg) {
        AppState.loadingView.hide();
        super.handleMessage(msg);
    }
}
