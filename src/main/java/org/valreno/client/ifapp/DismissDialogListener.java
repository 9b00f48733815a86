package org.valreno.client.ifapp;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog. The handler reference is stored but never read here.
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
	}

}
