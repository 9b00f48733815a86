/*
 * Receives the result of loading the contract's daily quotes and handles it on the handler's
 * thread. A what of 0 means success: the "result" string in the message bundle is parsed into the
 * activity's dataList. When that list has entries and no date has been chosen yet, a random day is
 * picked, currentDate is derived from it and tradeHandler is signalled. An empty or null list
 * shows a centered toast and hides the shared loading view. Any other what value goes to
 * ErrorHandler.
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

// class defined for the handler called by the load contract data thread
final class ContractDataHandler extends Handler {
	
	final TrainingActivity		activity;
	
	
	ContractDataHandler(final TrainingActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void handleMessage(final Message message) {
		if(message.what == 0) {
			Object result = message.obj;
			Bundle data = message.getData();
			String dataString = data.getString("result");
			activity.dataList = JsonParser.parseSettlementQuotes(dataString);
			if(activity.dataList != null && activity.dataList.size() != 0) {
				// An empty currentDate marks the first load; a date that is already set is kept,
				// and no trade message is sent.
				if(activity.currentDate.equals("")) {
					activity.selectedIndex = TrainingActivity.randomDataIndex(activity);
					// Keeps the first ten characters of the quote date and drops the hyphens, so a
					// yyyy-MM-dd prefix becomes yyyyMMdd, the form shown in dateView.
					activity.currentDate = ((DailyQuote) activity.dataList.get(activity.selectedIndex)).getDate().substring(0, 10).replace("-", "");
					activity.tradeHandler.sendEmptyMessage(0);
				}
			}
			else {
				ToastUtil.showCenteredToast(activity.getApplicationContext(), "\u8be5\u5408\u7ea6\u4e0d\u5b58\u5728\u5386\u53f2\u6570\u636e\uff0c\u65e0\u6cd5\u8fdb\u884c\u7ec3\u4e60\u64cd\u4f5c\uff0c\u8bf7\u66f4\u6362\u5408\u7ea6", 1);
				AppState.loadingView.hide();
			}
		}
		else {
			// show error code
			ErrorHandler.showError(activity.getApplicationContext(), message.what, activity.logTag);
		}
	}
}
