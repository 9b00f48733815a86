/*
 * Handles the season-count response. On what 0 it parses the JSON result into an int array on the
 * activity and then calls showSeasonSums. Any other code is reported through the shared error
 * display with the activity's log tag.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

/**
 * 请求数据回调的实现类
 * 
 */
final class FundSeasonDataHandler extends Handler{
	
	final FundSeasonActivity activity;
	
	FundSeasonDataHandler(FundSeasonActivity activity){
		super();
		this.activity = activity;
	}
	
	public void handleMessage( Message msg) {
		if (msg.what == 0) {
			Bundle bundle = msg.getData();
			String jsonResult = bundle.getString("result");
			activity.seasonSums = JsonParser.parseIntArray(jsonResult);
			activity.showSeasonSums();
		} else {
			ErrorHandler.showError(activity.getApplicationContext(), msg.what, activity.logTag);
		}
	}
}
