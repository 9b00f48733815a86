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
			activity.indexTable = JsonParser.parseDetailList(jsonResult,new String[]{activity.kLineData.getStockCode()});
			activity.prepareIndexTable();
			// Capitals are fetched on a separate thread; showSummaryInfo runs without waiting for
			// them.
			new ClosePriceLineSummaryThread(this).start();
			activity.showSummaryInfo();
		} else {
			ErrorHandler.showError(activity.getActivity().getApplicationContext(), msg.what,  "ClosePriceLineActivity_H");
		}
	}
}
