/*
 * Shows the global loading view on any message; IndexListResetHandler hides that same view.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

final class IndexListRefreshHandler extends Handler {
	
	final IndexListActivity activity;
	
	IndexListRefreshHandler(IndexListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		AppState.loadingView.show();
		super.handleMessage(msg);
	}
	
}
