/*
 * Background thread that runs the activity's wait-then-open-main step off the handler's thread.
 */
package org.valreno.client.ifapp;

final class WelcomeRetryThread extends Thread {
	final WelcomeRetryHandler handler;

	WelcomeRetryThread(WelcomeRetryHandler h) {
		handler = h;
	}

	public final void run() {
		WelcomeActivity.waitAndOpenMain(handler.activity);
	}
}
