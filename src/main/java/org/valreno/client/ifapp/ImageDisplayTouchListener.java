/*
 * Pages through the help images when a horizontal scroll is released at either edge. Each step
 * swaps the image, decodes a fresh bitmap into originalBitmap and toasts the 1-based page number.
 */
package org.valreno.client.ifapp;

import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import org.valreno.client.config.AppConfig;
import org.valreno.client.util.ToastUtil;

/**
 * 滑动翻页监听器
 *
 */
final class ImageDisplayTouchListener implements View.OnTouchListener {
	
	final ImageDisplay display;
	
	ImageDisplayTouchListener(ImageDisplay display){
		this.display = display;
	}

	public boolean onTouch(View v, MotionEvent event) {
		HorizontalScrollView sv = (HorizontalScrollView) v;
		int scrollX = sv.getScrollX();
		// Only a finger lift is checked. An offset of 0 steps back one image, and an offset equal
		// to the image width minus the scroll view's right edge steps forward.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (scrollX == 0) {
				display.resIndex--;
				// Stepping back from index 0 gives -1, which is clamped to 0 with a first-page
				// toast.
				if (display.resIndex == -1) {
					display.resIndex = 0;
					ToastUtil.showCenteredToast(display, "已到达第一页",
							Toast.LENGTH_SHORT);
					return false;
				}
				display.resId = AppConfig.helpImageIds[display.resIndex];
				ToastUtil.showCenteredToast(display, "第" + (display.resIndex + 1) + "页",
						Toast.LENGTH_SHORT);
				display.imageView.setImageResource(display.resId);
				display.originalBitmap = BitmapFactory.decodeResource(display.getResources(), display.resId);
			}
			if (scrollX == display.imageView.getWidth() - sv.getRight()) {
				display.resIndex++;
				// Stepping past the last of N images gives N, clamped to N-1; for example, with 5
				// images index 4 becomes 5 and returns to 4.
				if (display.resIndex == AppConfig.helpImageIds.length) {
					display.resIndex = AppConfig.helpImageIds.length - 1;

					ToastUtil.showCenteredToast(display, "已到达最后一页",
							Toast.LENGTH_SHORT);
					return false;
				}
				display.resId = AppConfig.helpImageIds[display.resIndex];
				ToastUtil.showCenteredToast(display, "第" + (display.resIndex + 1) + "页",
						Toast.LENGTH_SHORT);
				display.imageView.setImageResource(display.resId);
				display.originalBitmap = BitmapFactory.decodeResource(display.getResources(), display.resId);
			}

		}
		// Returning false leaves the event unconsumed, so the scroll view still scrolls itself.
		return false;
	}
}
