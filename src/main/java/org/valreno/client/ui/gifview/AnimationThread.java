/*
 * Background loop for a GifView: while the view's running flag stays set, it takes the decoder's
 * next frame into the view's bitmap, posts a redraw message, then sleeps for the frame's delay in
 * milliseconds; while paused it polls every 10 ms.
 */
package org.valreno.client.ui.gifview;

import android.os.Message;
import android.os.SystemClock;

/**
 * Thread that runs the animation.
 */
final class AnimationThread extends Thread {
	final GifView view;
	AnimationThread(final GifView view) {
		this.view = view;
	}
	@Override
	public final void run() {
		if (view.decoder != null) {
			while (view.running) {
				if (!view.paused) {
					final Frame frame = view.decoder.nextFrame();
					view.bitmap = frame.bitmap;
					final long sbut = frame.delay;
					if (view.redrawHandler != null) {
						final Message msg = view.redrawHandler.obtainMessage();
						view.redrawHandler.sendMessage(msg);
						SystemClock.sleep(sbut);
					} else {
						// With no redraw handler the frame could never be shown, so the thread
						// ends.
						return;
					}
				} else {
					SystemClock.sleep(10);
				}
			}
		}
	}
}
