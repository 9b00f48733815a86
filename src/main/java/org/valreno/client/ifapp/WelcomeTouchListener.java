/*
 * Any touch on the view sets the splash duration to zero and consumes the event by returning true.
 */
package org.valreno.client.ifapp;

import android.view.MotionEvent;
import android.view.View;

final class WelcomeTouchListener implements View.OnTouchListener {
	final WelcomeActivity activity;

	WelcomeTouchListener(WelcomeActivity act) {
		activity = act;
	}

	public final boolean onTouch(View arg0, MotionEvent arg1) {
		// 当在屏幕有触屏事件发生时，延迟时间归零
		activity.splashDuration = 0;
		return true;
	}
}
