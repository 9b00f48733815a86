/*
 * Handler that, for any message, has the welcome activity check the notify service.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

final class WelcomeLogoutHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeLogoutHandler(WelcomeActivity act) {
		activity = act;
	}

    @Override
	public final void handleMessage(Message message) {
        WelcomeActivity.checkNotifyService(activity);
    }
}
