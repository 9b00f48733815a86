/*
 * Delivers price snapshots to a PriceBar. handleMessage reads the TradeSnapshot stored under
 * "CurrPriceInfoVO" in the message bundle and passes it to bindInfo.
 */
package org.valreno.client.ui.cpline;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.model.TradeSnapshot;

final class PriceBarHandler extends Handler {
	
	final PriceBar bar; 
	
	PriceBarHandler(PriceBar priceBar)
	{
		bar = priceBar;
	}

	@Override
	public final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		// 获取序列化对象
		TradeSnapshot snap = (TradeSnapshot) bundle
				.getSerializable("CurrPriceInfoVO");
		bar.bindInfo(snap);
	}
}
