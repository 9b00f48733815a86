package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

/**
 * Shows the shared loading view (sent before a load), despite the class name, whenever any
 * message arrives, regardless of what.
 */
final class StopRefreshHandler extends Handler
{

	final ClosePriceLineActivity activity;
	
	StopRefreshHandler(ClosePriceLineActivity activity){
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		AppState.loadingView.show();
		super.handleMessage(msg);
	}
}
