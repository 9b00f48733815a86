/*
 * Dialog button handler that closes its dialog first and then has the welcome activity open the
 * main activity.
 */
package org.valreno.client.ifapp;

import android.content.DialogInterface;

final class WelcomeDialogPositiveListener implements DialogInterface.OnClickListener {
	final WelcomeActivity activity;

	WelcomeDialogPositiveListener(WelcomeActivity act) {
		activity = act;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.openMainActivity();
	}
}
