/*
 * Long-press handler for the close-price chart. A press on the moving line posts to updateHandler;
 * a press elsewhere moves the selection to the press point and redraws.
 */
package org.valreno.client.ifapp;

import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;

final class ClosePriceLineGestureListener extends SimpleOnGestureListener {
	
	final ClosePriceLineActivity activity;
	
	ClosePriceLineGestureListener(ClosePriceLineActivity activity){	
		this.activity = activity;
	}
	
	public final void onLongPress(MotionEvent e) {
		
		float x = e.getX();
		float dx = x - activity.moveLineView.getX();

		// Presses within 20 pixels either side count as on the line. With the line at 100, a press
		// at 115 gives dx 15; a press at 130 calls setKIndex with 130.
		if (Math.abs(dx) < 20){
			activity.updateHandler.sendEmptyMessage(0);
		}else{
			int x3 = (int)x;
			ClosePriceLineActivity.setKIndex(activity, x3);
			activity.renderHandler.sendEmptyMessage(0);
		}
	}
}
