/*
 * Callback that reports whether playback is running and the current position when that state
 * changes.
 */
package org.valreno.client.ui.gifview;

public interface FrameCallback {
	public abstract void onStateChanged(boolean isPlaying, int curPosition);
}
