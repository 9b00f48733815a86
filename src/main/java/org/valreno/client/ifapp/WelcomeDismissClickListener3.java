/*
 * Click handler whose only job is to close the welcome activity's current popup window.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class WelcomeDismissClickListener3 implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeDismissClickListener3(WelcomeActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
