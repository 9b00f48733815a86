/*
 * Delivers the string array carried in a message's obj field to the shapan price bar's setTexts,
 * on the handler's looper thread.
 */
package org.valreno.client.ui.mline;

import android.os.Handler;
import android.os.Message;

final class ShapanPriceArrayHandler extends Handler {
	final MinShapanPriceBar bar;
	ShapanPriceArrayHandler(MinShapanPriceBar bar) {
		this.bar = bar;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		String[] items = (String[]) msg.obj;
		bar.setTexts(items);
	}
}
