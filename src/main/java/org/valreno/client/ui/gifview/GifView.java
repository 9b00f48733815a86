package org.valreno.client.ui.gifview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that shows a GIF resource and, when it has more than one frame, animates it with an
 * AnimationThread that swaps the bitmap and asks the RedrawHandler to redraw.
 */
public class GifView extends View implements FrameCallback {

	GifDecoder decoder = null;
	private GifDecoder loading = null;
	Bitmap bitmap = null;
	volatile boolean running = true;
	volatile boolean paused = false;
	Handler redrawHandler = new RedrawHandler(this);
	AnimationThread animationThread = null;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shows the GIF (or still image) of a drawable/raw resource in place of the current one.
	 */
	public void setGifImage(int resId) {
		// decode() runs on the calling thread and calls onStateChanged before returning. decoder
		// is replaced only on success, so a failed load keeps the current image.
		loading = new GifDecoder(getResources().openRawResource(resId), this);
		loading.decode();
	}

	@Override
	public void onStateChanged(boolean isPlaying, int curPosition) {
		// Only the success report (true, -1) switches images.
		if (!isPlaying || curPosition != -1)
			return;
		decoder = loading;
		bitmap = decoder.getImage();
		requestLayout();
		invalidate();
		if (decoder.getFrameCount() > 1) {
			// Set before the alive check, so a thread still looping keeps running and no second
			// thread starts.
			running = true;
			if (animationThread == null || !animationThread.isAlive()) {
				animationThread = new AnimationThread(this);
				animationThread.start();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The content size is 1x1 until an image is loaded.
		int w = 1;
		int h = 1;
		if (decoder != null) {
			w = decoder.width;
			h = decoder.height;
		}
		w = Math.max(w + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
		h = Math.max(h + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (decoder == null)
			return;
		if (bitmap == null)
			bitmap = decoder.getImage();
		int saveCount = canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.restoreToCount(saveCount);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// ends the animation thread's loop
		running = false;
	}
}
