/*
 * On each message, it resets the activity's timer and then posts a new empty message to
 * activity.updateHandler when that field is not null.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler
{
	
	final ClosePriceLineActivity activity;

	UpdateHandler(ClosePriceLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		this.activity.resetTimer();
		if (this.activity.updateHandler != null)
			this.activity.updateHandler.sendEmptyMessage(0);
	}

}
