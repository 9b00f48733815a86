/*
 * Delivers the string array carried in a message's obj field to the review price bar's setTexts,
 * on the handler's looper thread.
 */
package org.valreno.client.ui.mline;

import android.os.Handler;
import android.os.Message;

final class ReviewPriceArrayHandler extends Handler {
	final MinReviewPriceBar bar;
	ReviewPriceArrayHandler(MinReviewPriceBar bar) {
		this.bar = bar;
	}
	
    @Override
    public final void handleMessage(Message msg) {
    	String[] items = (String[])msg.obj;
		bar.setTexts(items);
    }
}
