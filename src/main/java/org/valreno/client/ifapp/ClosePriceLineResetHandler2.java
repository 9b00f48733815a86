/*
 * Clears the chart selection on any message by setting the shared selectedIndex to -1, then posts
 * to drawHandler so the chart redraws without a selection.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

/**
 * 十字处理器
 *
 */
final class ClosePriceLineResetHandler2 extends Handler {
	
	final ClosePriceLineActivity_H activity;
	
ClosePriceLineResetHandler2(ClosePriceLineActivity_H activity){
	super();
	this.activity = activity;
}
	
	@Override
	public void handleMessage(Message msg) {
		activity.sharedData.selectedIndex = -1;

		activity.drawHandler.sendEmptyMessage(0);

		super.handleMessage(msg);
	}
}
