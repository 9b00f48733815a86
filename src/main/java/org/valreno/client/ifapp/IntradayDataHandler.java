/*
 * Handles the contract's intraday load result. The "result" string is parsed into positionRecords.
 * When that has entries, trainingView gets the daily quote at selectedIndex plus the intraday
 * quotes, and stopTraining is called. Empty data shows a toast and hides the loading view; other
 * what values go to ErrorHandler.
 */
package org.valreno.client.ifapp;

import org.valreno.data.DailyQuote;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.config.AppState;
import org.valreno.client.util.ToastUtil;

// class defined for the handler called by the load intraday data thread
final class IntradayDataHandler extends Handler {

	final TrainingActivity		activity;
	
	
	IntradayDataHandler(final TrainingActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final void handleMessage(Message message) {
		// Set before the what check, so the flag becomes true on success, on empty data and on
		// error alike.
		activity.minuteDataFinished = true;
		if(message.what == 0) {
			Object result = message.obj;
			Bundle data = message.getData();
			String dataString = data.getString("result");
			activity.positionRecords = JsonParser.parseSettlementQuotes(dataString);
			if(activity.positionRecords != null && activity.positionRecords.size() > 0) {
				// Requires dataList to be loaded and selectedIndex to point into it, as
				// ContractDataHandler and StartTrainingClickListener arrange.
				activity.trainingView.setDailyQuote((DailyQuote) activity.dataList.get(activity.selectedIndex));
				activity.trainingView.setQuotes(activity.positionRecords);
				TrainingActivity.stopTraining(activity);
			}
			else {
				ToastUtil.showCenteredToast(activity.getApplicationContext(), "\u6b64\u5408\u7ea6\u8be5\u65e5\u5206\u65f6\u6570\u636e\u4e0d\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u65e5\u671f", 0);
				AppState.loadingView.hide();
			}
		}
		else {
			ErrorHandler.showError(activity.getApplicationContext(), message.what, activity.logTag);
		}
	}
}
