/*
 * Receives the cycle-data response, parses it into the activity's auxiliary signal list and hands
 * that list to the close-price line view. A null or empty list shows a centered toast whose text
 * depends on whether the stock code is an index code. Any nonzero what code goes to the shared
 * error display instead. seasonFinished is set on both the success and the error path.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.stock.StockInfo;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.util.ToastUtil;

/**
 * 周期数据处理器
 * 
 */
final class ClosePriceLineCycleHandler extends Handler {

	final ClosePriceLineActivity_H activity;

	ClosePriceLineCycleHandler(ClosePriceLineActivity_H activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 0) {

			Bundle bundle = msg.getData();

			String jsonResult = bundle.getString("result");
			activity.auxList = JsonParser.parseSignalList(jsonResult);

			if (activity.auxList == null||activity.auxList.size()==0) {
				if(StockInfo.isIndexCode(activity.kLineData.getStockCode())){
					ToastUtil.showCenteredToast(this.activity.getActivity().getApplicationContext(), activity.kLineData.getStockName()+"无周期提示", 1);
				}else{
					ToastUtil.showCenteredToast(this.activity.getActivity().getApplicationContext(), "数据不够，暂无周期提示", 1);
				}
			}
			// The view receives the list even when it is null or empty.
			activity.cpLineView.setData(activity.auxList);

		} else {
			ErrorHandler.showError(activity.getActivity().getApplicationContext(), msg.what,  "ClosePriceLineActivity_H");
		}
		
		activity.seasonFinished = true;
	}
}
