/*
 * Shows the shared AppState loading view for any message, whatever its what value, then passes the
 * message to Handler's default handling.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

final class DealCacheClearHandler extends Handler {

    final MinuteDealActivity dealActivity;

    DealCacheClearHandler(MinuteDealActivity minutedealactivity1) {
        super();
        dealActivity = minutedealactivity1;
    }

    @Override
    public final void handleMessage(Message message) {
        AppState.loadingView.show();
        super.handleMessage(message);
    }
}
