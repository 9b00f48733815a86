/*
 * Handles long presses on MinuteDealActivity's minute chart. A press at or below the chart's
 * bottom edge, in raw screen y, is ignored. A press to the right of the chart moves the selection
 * to the next tab. A press within 20 px of the minute scale clears the selected minute, and any
 * other press selects the minute under the finger. Each handled case ends by asking redrawHandler
 * to run.
 */
package org.valreno.client.ifapp;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class DealGestureListener extends GestureDetector.SimpleOnGestureListener {
    
    final MinuteDealActivity dealActivity;
	DealGestureListener(MinuteDealActivity minutedealactivity) 
	{
		super();
        dealActivity = minutedealactivity;
	}

	@Override
	public final void onLongPress(MotionEvent motionevent)
	{
		// The screen width read here bounds the area to the right of the chart.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		dealActivity.getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
		int i = (int)motionevent.getRawY();
		if(i < dealActivity.minuteView.getViewHeight() + dealActivity.minuteView.getTop()) {
			float f = motionevent.getRawX();
			// The raw x is cast to int for the left bound but compared as a float against the
			// screen width.
			if((int)f > dealActivity.minuteView.getChartWidth() && f < displaymetrics.widthPixels) {
				// a long press right of the chart switches to the next tab
				if(dealActivity.stock.getMarketType() != 1) {
					int selectedTab = -1;
					// Clears the first selected tab; if none is selected selectedTab stays -1 and nextTab
					// becomes 0.
					for(int tab = 0; tab < dealActivity.tabSelected.length; tab++) {
						if(dealActivity.tabSelected[tab]) {
							dealActivity.tabButtons[tab].setBackgroundResource(R.drawable.bg_minutebtn_normal);
							dealActivity.tabSelected[tab] = false;
							selectedTab = tab;
							break;
						}
					}

					// Market type 3 cycles through tabs 0, 1 and 2, and type 2 cycles through 0
					// and 1. For example, type 2 with tab 1 selected gives nextTab 2, which wraps
					// to 0.
					int nextTab = selectedTab + 1;
					if(dealActivity.stock.getMarketType() == 3 && nextTab > 2)
						nextTab = 0;
					if(dealActivity.stock.getMarketType() == 2 && nextTab > 1)
						nextTab = 0;
					dealActivity.tabSelected[nextTab] = true;
					dealActivity.tabButtons[nextTab].setBackgroundResource(R.drawable.bg_minutebtn_pressed);
					dealActivity.minuteView.setViewType(nextTab);
					dealActivity.redrawHandler.sendEmptyMessage(0);
				}
			} else if(Math.abs(motionevent.getX() - dealActivity.getMinuteScale()) < 20F) {
				dealActivity.minuteView.setSelectedIndex(-1);
				dealActivity.redrawHandler.sendEmptyMessage(0);
			} else {
				// The index is computed in float and truncated. With chart width 480, 241 total
				// minutes and raw x 240, the result is 240 * 240 / 480 = 120.
				int j = (int)(motionevent.getRawX() * (dealActivity.minuteView.getTotalMinutes() - 1) / dealActivity.minuteView.getChartWidth());
				dealActivity.minuteView.setSelectedIndex(j);
				dealActivity.redrawHandler.sendEmptyMessage(0);
			}
		}
	}
}
