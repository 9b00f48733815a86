/*
 * Turns a fast rightward fling over a TouchListView's floating drag image into removal of the row
 * where the drag began.
 */
package org.valreno.client.ui.slist;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final TouchListView listView;

	FlingGestureListener(TouchListView listView) { this.listView = listView; }

	@Override
	public final boolean onFling(MotionEvent motionEventOne, MotionEvent motionEventTwo,
			float velocityX, float velocityY) {
		boolean flaged = false;
		if (listView.dragView != null) {
			if (velocityX > 1000.0F) {
				Rect localRect = listView.tempRect;
				listView.dragView.getDrawingRect(localRect);
				// The fling must end past two thirds of the image width; e.g. a 300 px image needs
				// x over 200.
				if (motionEventTwo.getX() > 2 * localRect.right / 3) {
					listView.stopDragging();
					listView.itemRemoveListener.onItemRemove(listView.firstDragPos);
					listView.collapseViews();
				}
			}
			// Any fling during a drag is consumed, even one too slow or short to remove.
			flaged = true;
		}
		return flaged;
	}
}
