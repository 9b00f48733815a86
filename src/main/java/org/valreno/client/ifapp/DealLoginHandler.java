/*
 * Hides the shared AppState loading view for any message, then passes the message to Handler's
 * default handling; DealCacheClearHandler shows the same view.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

final class DealLoginHandler extends Handler {

    final MinuteDealActivity dealActivity;

    DealLoginHandler(MinuteDealActivity minutedealactivity1) {
        super();
        dealActivity = minutedealactivity1;
    }

    @Override
    public final void handleMessage(Message message) {
        AppState.loadingView.hide();
        super.handleMessage(message);
    }
}
