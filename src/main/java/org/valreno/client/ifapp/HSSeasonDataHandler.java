/*
 * Handles the season statistics response. On what 0 the JSON result is parsed into the activity's
 * categories and the global loading view is hidden. Other codes go to the error display with the
 * activity's log tag. The loading view is hidden only on success, so after an error it stays as it
 * was.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

/**
 * 请求数据回调的实现类
 * 
 */
final class HSSeasonDataHandler extends Handler{
	
	final HSSeasonActivity activity;
	
	HSSeasonDataHandler(HSSeasonActivity activity){
		super();
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Object message = msg.obj;
			Bundle bundle = msg.getData();
			String jsonResult = bundle.getString("result");
			activity.categories = JsonParser.parseSeasonStats(jsonResult);
			AppState.loadingView.hide();
		} else {
			ErrorHandler.showError(activity.getApplicationContext(), msg.what, activity.logTag);
		}
	}
}
