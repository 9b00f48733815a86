/*
 * Hides the shared loading view on every message, whatever its what value, and then hands the
 * message to the default Handler processing.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

final class ClearDataHandler extends Handler
{

	final ClosePriceLineActivity activity;
	
	ClearDataHandler(ClosePriceLineActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		AppState.loadingView.hide();
		super.handleMessage(msg);
	}
}
