/*
 * Handler that, on any message, starts a new background thread that waits and then opens the main
 * activity.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

final class WelcomeRetryHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeRetryHandler(WelcomeActivity act) {
		activity = act;
	}

    @Override
	public final void handleMessage(Message message) {
        new WelcomeRetryThread(this).start();
        super.handleMessage(message);
    }
}
