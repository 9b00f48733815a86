/*
 * Click handler that dismisses the popup window held by the welcome activity on each tap.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class WelcomeDismissClickListener2 implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeDismissClickListener2(WelcomeActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View arg0) {
		activity.popupWindow.dismiss();
	}
}
