/*
 * Handles the index quote response. On what 0 it parses the JSON against the activity's request
 * list into rowList, pushes the rows into the table, posts to emptyHandler and schedules the next
 * refresh. On any other code it shows the error and schedules no refresh.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

final class IndexListDataHandler extends Handler {

	final IndexListActivity activity;

	IndexListDataHandler(IndexListActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Bundle bundle = msg.getData();
			String jsonResult = bundle.getString("result");
			ArrayList stockList = activity.buildRequestList();
			activity.rowList = JsonParser.parseQuoteList(jsonResult,stockList);
			activity.tableView.updateRows(true, activity.rowList);
			activity.emptyHandler.sendEmptyMessage(0);
			activity.scheduleRefresh();
		} else {
			ErrorHandler.showError(activity.getApplicationContext(), msg.what, activity.logTag);
		}
	}
}
