package org.valreno.client.ifapp;

// class defined for thread to load hs300 intraday data
final class DayDataLoadThread extends Thread {

	final DayDataHandler		owner;


	DayDataLoadThread(final DayDataHandler owner) {
		this.owner = owner;
	}


	@Override
	public final void run() {
		// Runs off the main thread; results come back through a handler.
		TrainingActivity.waitForMinuteData(owner.activity);
	}
}
