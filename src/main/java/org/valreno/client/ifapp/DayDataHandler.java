package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

// class defined for the handler that stores the loaded data and starts the hs300 intraday loading thread
final class DayDataHandler extends Handler {

	final TrainingActivity		activity;


	DayDataHandler(final TrainingActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void handleMessage(final Message message) {
		if (message.what == 0) {
			Object result = message.obj;
			Bundle data = message.getData();
			String dataString = data.getString("result");
			// tempList may be null here; the hs300 handler checks it before use.
			activity.tempList = JsonParser.parseSettlementQuotes(dataString);
			// Runs on a new thread so the load does not block the main thread.
			new DayDataLoadThread(this).start();
		}
		else {
			// show error code
			ErrorHandler.showError(activity.getApplicationContext(), message.what, activity.logTag);
		}
	}
}
