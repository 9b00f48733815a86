/*
 * Three drawing modes, each carrying an integer code from 0 to 2.
 */
package org.valreno.client.ui.gifview;

public enum DrawMode{
	WAIT_FINISH(0),
	SYNC_DECODER(1), 
	COVER(2);
	final int code;
	private DrawMode(final int code) {
		this.code = code;
	}
}
