/*
 * Handles the registration reply: it logs the what code, and on code 0 parses the verification
 * info, stores it on the activity and in shared state, then opens the main activity.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.valreno.client.config.AppState;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

final class WelcomeRegisterResultHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeRegisterResultHandler(WelcomeActivity act) {
		activity = act;
	}

    @Override
	public final void handleMessage(Message message) {
	    Log.d(activity.logTag, "msg.what=" + message.what);
        if (message.what == 0) {
        	String result = message.getData().getString("result");
            activity.pendingAlert = JsonParser.parseVerifyInfo(result);
            AppState.authCheckInfo = activity.pendingAlert;

            activity.openMainActivity();
        } else {
            // A nonzero what code shows the shared error display instead, and the main activity is
            // not opened.
            ErrorHandler.showError(activity.getApplicationContext(), message.what, activity.logTag);
        }
    }
}
