/*
 * Reads the ZXJ, ZDF and ZDZ strings from a message's bundle and passes them to the deal price
 * bar's updatePrices.
 */
package org.valreno.client.ui.mline;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class DealPriceBarHandler  extends Handler {
	final MinDealPriceBar bar;
	DealPriceBarHandler(MinDealPriceBar bar) {
		this.bar = bar;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// Each value falls back to "--" when the message, its bundle or that key is missing, so
		// the bar never receives null.
		String zxj = "--", zdf = "--", zdz = "--";
		if (msg != null) {
			Bundle data = msg.getData();
			if (data != null) {
				zxj = data.getString("ZXJ");
				if (zxj == null)
					zxj = "--";
				zdf = data.getString("ZDF");
				if (zdf == null)
					zdf = "--";
				zdz = data.getString("ZDZ");
				if (zdz == null)
					zdz = "--";
			}
		}
		bar.updatePrices(zxj, zdf, zdz);
	}
}
