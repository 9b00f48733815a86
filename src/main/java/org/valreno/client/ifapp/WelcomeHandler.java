/*
 * Handler that loads the saved login when it receives message code 0; every message, including
 * other codes, is then passed to the base Handler.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

final class WelcomeHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity act) {
		activity = act;
	}

    @Override
	public final void handleMessage(Message message) {
        if (message.what == 0) {
            WelcomeActivity.loadSavedLogin(activity);
        }
        super.handleMessage(message);
    }
}
