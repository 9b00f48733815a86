/*
 * Click handler that clears the login-ok flag and shows the login popup again.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class WelcomeRetryClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeRetryClickListener(WelcomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		activity.loginOk = false;
		WelcomeActivity.showLoginPopup(activity);
	}
}
