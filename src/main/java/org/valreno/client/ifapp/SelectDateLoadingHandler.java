package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

/**
 * Any message (no data, or a wait that timed out) hides the shared loading view.
 */
final class SelectDateLoadingHandler extends Handler {
    final SelectDateActivity activity;

    SelectDateLoadingHandler(SelectDateActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        AppState.loadingView.hide();
        super.handleMessage(msg);
    }
}
