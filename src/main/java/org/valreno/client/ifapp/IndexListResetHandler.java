/*
 * Hides the global loading view on any message; IndexListRefreshHandler shows that same view.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

/**
 * 结束刷新
 * 
 * 
 */
final class IndexListResetHandler extends Handler {
	final IndexListActivity activity;
	
	IndexListResetHandler(IndexListActivity activity){
	this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		AppState.loadingView.hide();
		super.handleMessage(msg);
	}
}
