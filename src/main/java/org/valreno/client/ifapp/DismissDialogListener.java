package org.valreno.client.ifapp;

import android.content.DialogInterface;

/**
 * Dismisses the login refusal and shows the welcome buttons again, so that the user can log in
 * with another account or register.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener
{
	
	final LoginResultHandler handler;

	DismissDialogListener(LoginResultHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		WelcomeActivity.hideSecondLayout(this.handler.activity);
	}

}
