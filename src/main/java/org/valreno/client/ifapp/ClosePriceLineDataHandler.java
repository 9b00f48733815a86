/*
 * Handles the historical quote response by parsing it into the activity's dataList. A null parse
 * is replaced by an empty list, so the code below never sees null. For the "day" period, compared
 * without regard to case, the list also becomes the global tradeList and the latest quote is
 * appended. Any other period rebuilds the chart and clears the selected index. dayDataFinished is
 * set after both success and error.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.config.AppState;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

/**
  * 历史数据处理器
  * 
  */
 final class ClosePriceLineDataHandler extends Handler {

	 final ClosePriceLineActivity_H activity;
 
	 ClosePriceLineDataHandler(ClosePriceLineActivity_H activity) {
		 super();
		 this.activity = activity;
	 }
	
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Bundle bundle = msg.getData();

			String jsonResult = bundle.getString("result");

			activity.dataList = JsonParser.parseSettlementQuotes(jsonResult);
			if (activity.dataList == null) {
				activity.dataList = new ArrayList<>();
			}
			
			if(activity.period.equalsIgnoreCase("day")){
				AppState.tradeList = activity.dataList;				
				ClosePriceLineActivity_H.appendLatestQuote(activity);
			}else{
				activity.prepareChart();
				activity.sharedData.selectedIndex = -1;
			}
			
		} else {
			ErrorHandler.showError(activity.getActivity().getApplicationContext(), msg.what,  "ClosePriceLineActivity_H");
		}
		activity.dayDataFinished = true;
	}
}
