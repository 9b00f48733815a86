/*
 * Shows the global loading view whenever a message arrives, whatever its contents; the refresh
 * handler hides that same view.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

/**
 * 显示加载提示
 *
 */
final class ClosePriceLineUpdateHandler extends Handler {

	final ClosePriceLineActivity_H activity;
	
	ClosePriceLineUpdateHandler(ClosePriceLineActivity_H activity){
		super();
		this.activity = activity;
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		AppState.loadingView.show();
		
		super.handleMessage(msg);
	}
	
}
