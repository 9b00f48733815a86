/*
 * Click handler that asks the welcome activity to request authorization info.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class WelcomeLoadClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeLoadClickListener(WelcomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		WelcomeActivity.requestAuthInfo(activity);
	}
}
