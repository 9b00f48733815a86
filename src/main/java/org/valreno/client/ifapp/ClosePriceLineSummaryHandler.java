package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

/**
 * 摘要数据处理器
 *
 */
final class ClosePriceLineSummaryHandler extends Handler {

	final ClosePriceLineActivity_H activity;
	
	ClosePriceLineSummaryHandler(ClosePriceLineActivity_H activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Bundle bundle = msg.getData();
			String jsonResult = bundle.getString("result");
			// Details are parsed only for the current stock's code.
			activity.tradeList = JsonParser.parseDetailList(jsonResult,new String[]{activity.kLineData.getStockCode()});
			ClosePriceLineActivity_H.appendLatestQuote(activity);
			// The wait for day and season data runs on a separate thread; the next refresh is
			// scheduled without waiting for it.
			new ClosePriceLineSummaryThread(this).start();
			ClosePriceLineActivity_H.scheduleAutoRefresh(activity);
		} else {
			ErrorHandler.showError(activity.getActivity().getApplicationContext(), msg.what,  "ClosePriceLineActivity_H");
		}
	}
}
