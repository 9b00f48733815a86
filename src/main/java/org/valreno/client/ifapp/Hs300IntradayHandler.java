/*
 * Runs once the index intraday data has been fetched into tempList. If the list has entries, they
 * are passed to trainingView to build its index series; otherwise a centered toast is shown.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.util.ToastUtil;

// class defined for the handler called by the load hs300 intraday data thread
final class Hs300IntradayHandler extends Handler {

	final TrainingActivity		activity;


	Hs300IntradayHandler(final TrainingActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void handleMessage(Message message) {
		if(activity.tempList != null && activity.tempList.size() > 0) {
			// When trainingView is null the loaded list is left in tempList and nothing is drawn.
			if(activity.trainingView != null) {
				activity.trainingView.buildIndexData(activity.tempList);
			}			
		}
		else {
			ToastUtil.showCenteredToast(activity.getApplicationContext(), "HS300\u8be5\u65e5\u5206\u65f6\u6570\u636e\u4e0d\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u65e5\u671f", 0);
		}
		super.handleMessage(message);
	}
}
