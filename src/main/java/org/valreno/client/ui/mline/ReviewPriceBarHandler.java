/*
 * Passes the ZXJ, ZDF and ZDZ bundle strings to the review price bar's updatePrices.
 */
package org.valreno.client.ui.mline;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ReviewPriceBarHandler extends Handler {
	final MinReviewPriceBar bar;
	ReviewPriceBarHandler(MinReviewPriceBar bar) {
		this.bar = bar;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		String zxj, zdf, zdz;
		// A null message gives three empty strings, but a key missing from the bundle reaches the
		// bar as null.
		zxj = zdf = zdz = "";
		if (msg != null) {
			Bundle data = msg.getData();
			if (data != null) {
				zxj = data.getString("ZXJ");
				zdf = data.getString("ZDF");
				zdz = data.getString("ZDZ");
			}
		}
		
		bar.updatePrices(zxj, zdf, zdz);
	}
}
