/*
 * Runs waitForData for the handler's activity on its own thread; the summary handler starts one
 * after each successful summary.
 */
package org.valreno.client.ifapp;

final class ClosePriceLineSummaryThread extends Thread {
	

	final ClosePriceLineSummaryHandler handler;

	ClosePriceLineSummaryThread(ClosePriceLineSummaryHandler handler){
		super();
		this.handler = handler;
	}
	
	@Override
	public void run() {
		ClosePriceLineActivity_H.waitForData(handler.activity);
	}
}
