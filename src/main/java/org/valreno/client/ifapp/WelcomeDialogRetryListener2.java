/*
 * Dialog button handler that dismisses its dialog and then calls the welcome activity to open the
 * main activity.
 */
package org.valreno.client.ifapp;

import android.content.DialogInterface;

final class WelcomeDialogRetryListener2 implements DialogInterface.OnClickListener {
	final WelcomeActivity activity;

	WelcomeDialogRetryListener2(WelcomeActivity act) {
		activity = act;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.openMainActivity();
	}
}
