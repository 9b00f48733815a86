/*
 * Dialog button handler that closes its dialog and then has the welcome activity move on to the
 * main activity.
 */
package org.valreno.client.ifapp;

import android.content.DialogInterface;

final class WelcomeDialogRetryListener implements DialogInterface.OnClickListener {
	final WelcomeActivity activity;

	WelcomeDialogRetryListener(WelcomeActivity act) {
		activity = act;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.openMainActivity();
	}
}
