/*
 * Handler that ignores each message's content and only invalidates the GifView, so the animation
 * thread can request repaints that run on this handler's looper thread.
 */
package org.valreno.client.ui.gifview;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws the GifView whenever a message arrives.
 */
final class RedrawHandler extends Handler {
		final GifView view;
        RedrawHandler(GifView view) {
        	this.view = view;
        }
        @Override
		public final void handleMessage(Message msg) {
            view.invalidate();
        }
    }
