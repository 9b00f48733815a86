/*
 * Turns a long press on the close-price chart into either an update message or a new selected
 * index, depending on where the press lands.
 */
package org.valreno.client.ifapp;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 长按监听器
 */
final class ClosePriceLineLongPressListener extends GestureDetector.SimpleOnGestureListener {

	final  ClosePriceLineActivity_H activity;
	
	ClosePriceLineLongPressListener(ClosePriceLineActivity_H activity){
		super();
		this.activity = activity;
	}
	
	public void onLongPress(MotionEvent e) {
		// Presses within 20 px of the movable line's x go to updateHandler; for example, with the
		// line at 100, a press at 115 qualifies and one at 125 does not.
		if (Math.abs(e.getX() - activity.moveLineView.getX()) < 20.0F) {
			activity.updateHandler.sendEmptyMessage(0);
		} else {
			ClosePriceLineActivity_H.setKIndex(activity, (int) e.getX());
			activity.drawHandler.sendEmptyMessage(0);
		}
	}
}
