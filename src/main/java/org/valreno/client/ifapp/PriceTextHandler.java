package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

// class defined for the handler called to refresh back forth contract
final class PriceTextHandler extends Handler {
	
	final TrainingActivity		activity;


	PriceTextHandler(final TrainingActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void handleMessage(Message message) {
		// Shows the current date before refreshing prices.
		activity.dateView.setText(activity.currentDate);
		TrainingActivity.startTraining(activity);
	}
}
