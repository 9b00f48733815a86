/*
 * On any message, reloads everything behind the chart. It signals extraHandler, reinitialises the
 * activity's data, then fires the season, day and latest-quote requests. initData runs before the
 * three requests are issued.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

/**
 * 重新加载处理器
 *
 */
final class ClosePriceLineRefreshAllHandler extends Handler {
	
	final ClosePriceLineActivity_H activity;
	
ClosePriceLineRefreshAllHandler(ClosePriceLineActivity_H activity){
	super();
	this.activity = activity;
}
	
	@Override
	public void handleMessage(Message msg) {
		activity.extraHandler.sendEmptyMessage(0);

		activity.initData();

		ClosePriceLineActivity_H.requestSeasonData(activity);

		ClosePriceLineActivity_H.requestDayData(activity);
		ClosePriceLineActivity_H.requestLatestQuote(activity);
	}
}
