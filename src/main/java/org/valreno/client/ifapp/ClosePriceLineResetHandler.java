package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

final class ClosePriceLineResetHandler extends Handler {
	
	final ClosePriceLineActivity activity;
	
	ClosePriceLineResetHandler(ClosePriceLineActivity activity){
		
		this.activity = activity;		
	}
	
	public void handleMessage(Message msg){
		
		activity.actionButtons.selectedIndex = -1;
		
		activity.updateHandler.sendEmptyMessage(0);
		
		super.handleMessage(msg);
	}
	
}
