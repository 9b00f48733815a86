/*
 * Button handler for the alert shown when registration has no device identifier; pressing it only
 * closes the dialog.
 */
package org.valreno.client.ifapp;

import android.content.DialogInterface;

final class RegisterDialogDismissListener implements DialogInterface.OnClickListener {
	final WelcomeRegisterClickListener registerListener;

	RegisterDialogDismissListener(WelcomeRegisterClickListener listener) {
		registerListener = listener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
