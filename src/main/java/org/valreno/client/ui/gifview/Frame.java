/*
 * One decoded frame: its bitmap, its display delay in milliseconds, and a link to the following
 * frame, so frames can form a singly linked list.
 */
package org.valreno.client.ui.gifview;

import android.graphics.Bitmap;

public final class Frame {
	// An linked list for frame
    public Frame next = null;
    public Bitmap bitmap;
    public int delay;

    public Frame(final Bitmap bitmap, final int delay) {
    	this.bitmap = bitmap;
    	this.delay = delay;
    }
}
