/*
 * On any message, calls loadSelfStocks only while the global watchStockList is still null; once
 * that list is set, messages do nothing.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;
import org.valreno.client.util.StockManager;

/**
 * 自选股未加载时加载自选股
 * 
 * 
 */
final class FundActivityGroupHandler extends Handler {
	
	final FundActivityGroup activity;
	
	FundActivityGroupHandler(FundActivityGroup activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (AppState.watchStockList == null) {
			StockManager.loadSelfStocks();
		}
	}
}
