/*
 * Any message, whatever its what code, resets the activity's timer and then forwards a redraw
 * request to drawHandler.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

/**
 * 重绘处理器
 *
 */
final class ClosePriceLineRedrawHandler extends Handler {

	final ClosePriceLineActivity_H activity;
	
 ClosePriceLineRedrawHandler(ClosePriceLineActivity_H activity){
	super();
	this.activity = activity;
}
	
	@Override
	public void handleMessage(Message msg) {
		activity.resetTimer();

		// drawHandler may not be set yet, so the forward is skipped in that case.
		if (activity.drawHandler != null) {
			activity.drawHandler.sendEmptyMessage(0);
		}
	}
	
}
