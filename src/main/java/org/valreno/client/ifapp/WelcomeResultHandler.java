/*
 * Handles the random-value reply for password recovery: on code 0 it stores the parsed value as
 * the pending key and opens the get-password popup if a value was parsed.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

final class WelcomeResultHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeResultHandler(WelcomeActivity act) {
		activity = act;
	}

    @Override
	public final void handleMessage(Message message) {
        if (message.what == 0) {
        	String result = message.getData().getString("result");
        	activity.pendingKey = JsonParser.parseRandom(result);
            if (activity.pendingKey != null) {
                WelcomeActivity.showGetPwdPopup(activity);
            }
        } else {
            // A nonzero code goes to the shared error display; every path ends in the base handler
            // call.
            ErrorHandler.showError(activity.getApplicationContext(), message.what, activity.logTag);
        }
        super.handleMessage(message);
    }
}
