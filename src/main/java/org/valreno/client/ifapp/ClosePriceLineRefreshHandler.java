/*
 * Hides the global loading view whenever a message arrives, whatever its contents; the update
 * handler shows that same view.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

/**
 * 隐藏加载提示
 *
 */
final class ClosePriceLineRefreshHandler extends Handler {

	final ClosePriceLineActivity_H activity;
	
	ClosePriceLineRefreshHandler(ClosePriceLineActivity_H activity) {
		super();
		this.activity = activity;
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		AppState.loadingView.hide();

		super.handleMessage(msg);
	}
}
