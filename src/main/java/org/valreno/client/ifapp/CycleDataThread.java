/*
 * Calls ClosePriceLineActivity.waitForData off the main thread; CycleDataHandler starts it after
 * it parses the period data.
 */
package org.valreno.client.ifapp;

final class CycleDataThread extends Thread
{
	
	final CycleDataHandler handler;

	CycleDataThread(CycleDataHandler cycleDataHandler) {
		this.handler = cycleDataHandler;
	}

	@Override
	public final void run() {
		ClosePriceLineActivity.waitForData(this.handler.activity);
	}

}
