/*
 * Click handler that closes the welcome activity's popup window when the view is tapped.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class WelcomeDismissClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeDismissClickListener(WelcomeActivity act) {
		activity = act;
	}

	public final void onClick(View view) {
		activity.popupWindow.dismiss();
	}
}
