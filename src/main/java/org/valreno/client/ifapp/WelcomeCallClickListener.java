/*
 * Click handler that sends a random-value request whose reply is delivered to the activity's state
 * handler.
 */
package org.valreno.client.ifapp;

import android.view.View;

import org.valreno.client.compute.RequestBuilder;

final class WelcomeCallClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeCallClickListener(WelcomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		RequestBuilder.requestRandom(activity.stateHandler);
	}
}
