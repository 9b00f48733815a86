/*
 * Dialog button handler that only closes the dialog it belongs to, whichever button was pressed.
 */
package org.valreno.client.ifapp;

import android.content.DialogInterface;

final class WelcomeDialogDismissListener implements DialogInterface.OnClickListener {
	final WelcomeActivity activity;

	WelcomeDialogDismissListener(WelcomeActivity act) {
		activity = act;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
