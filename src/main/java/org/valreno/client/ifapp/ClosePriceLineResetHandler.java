/*
 * Handler that clears the chart selection by setting chartState.selectedIndex to -1, then asks
 * renderHandler to redraw with no point selected.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

final class ClosePriceLineResetHandler extends Handler {
	
	final ClosePriceLineActivity activity;
	
	ClosePriceLineResetHandler(ClosePriceLineActivity activity){
		
		this.activity = activity;		
	}
	
	public void handleMessage(Message msg){
		
		activity.chartState.selectedIndex = -1;
		
		activity.renderHandler.sendEmptyMessage(0);
		
		super.handleMessage(msg);
	}
	
}
