package org.valreno.client.ifapp;

import android.content.Intent;

import org.valreno.client.config.AppState;

final class WelcomeServiceThread extends Thread {
	final WelcomeActivity activity;

	WelcomeServiceThread(WelcomeActivity act) {
		activity = act;
	}

	public final void run() {
		// The service is picked by an action string taken from the current period value, within the
		// app's own package (a service intent must be explicit), built on a background thread.
		Intent serviceIntent = new Intent();
		serviceIntent.setAction(AppState.currentPeriod);
		serviceIntent.setPackage(activity.getPackageName());
		activity.startService(serviceIntent);
	}
}
