/*
 * Keeps one indeterminate ProgressBar in its own application window over an activity. attach must
 * run first, because show and hide do nothing while bar is null. detach removes the window and
 * drops the bar, so show and hide do nothing again until the next attach.
 */
package org.valreno.client.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import org.valreno.client.config.AppState;

/**
 * Shows an indeterminate spinner in its own window above the activity. show and hide also set
 * AppState.isBusy to true and false.
 */
public final class ProgressOverlay {

	ProgressBar bar;

	/**
	 * The visibility check makes repeated calls no-ops, so isBusy and focus are set only on a real
	 * change.
	 */
	public final void show() {
		if (null != bar && bar.getVisibility() != View.VISIBLE) {
			bar.setVisibility(View.VISIBLE);
			bar.setFocusable(true);
			AppState.isBusy = true;
		}
	}

	public final void attach(Activity parent) {
		// The bar is built with the application context, while the window is added through the
		// activity's own WindowManager.
		bar = new ProgressBar(parent.getApplicationContext());
		bar.setBackgroundColor(Color.TRANSPARENT);// 背景色
		bar.setIndeterminate(true);

		WindowManager.LayoutParams parms = new WindowManager.LayoutParams();
		parms.type = WindowManager.LayoutParams.TYPE_APPLICATION; // 添加到activity
		parms.format = PixelFormat.RGBA_8888; // 透明
		parms.width = WindowManager.LayoutParams.WRAP_CONTENT;
		parms.height = WindowManager.LayoutParams.WRAP_CONTENT;

		WindowManager win = parent.getWindowManager();
		win.addView(bar, parms);

		// Starting INVISIBLE rather than VISIBLE is what lets the first show call pass its check.
		bar.setVisibility(View.INVISIBLE);
	}

	public final void hide() {
		if (null != bar && bar.getVisibility() == View.VISIBLE) {
			// GONE also counts as "not VISIBLE", so a later show works again.
			bar.setVisibility(View.GONE);
			AppState.isBusy = false;
		}
	}

	/**
	 * detach clears isBusy even if the bar was already hidden.
	 */
	public final void detach(Activity parent) {
		if (null != bar) {
			WindowManager win = parent.getWindowManager();
			win.removeView(bar);
			bar = null;
			AppState.isBusy = false;
		}
	}
}
