/*
 * Acts on a pending alert notification when any message arrives. It first loads the user's stocks
 * if the global selfStockList is null. Then, if notifyResultVO is set, it logs that object's code
 * and name, sets checkResultOfVarCode, selects tab 4 and passes the group to notifyResult. With no
 * pending result it only prints a console line.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.valreno.client.config.AppState;
import org.valreno.client.util.StockManager;

/**
 * 预警通知处理器
 *
 */
 final class HSStockActivityGroupNotifyHandler extends Handler {

	 final HSStockActivityGroup group;
	 
	 HSStockActivityGroupNotifyHandler(HSStockActivityGroup group){
		 super();
		 this.group = group;
	 }
	 
	@Override
	public void handleMessage(Message msg) {

		if (AppState.selfStockList == null) {
			StockManager.loadSelfStocks();
		}
		if (AppState.notifyResultVO != null) {
			Log.d(group.logTag,"     StaticVariable.notifyResultVO.code="+AppState.notifyResultVO.getCode());
			Log.d(group.logTag,"     StaticVariable.notifyResultVO.name="+AppState.notifyResultVO.getName());

			AppState.checkResultOfVarCode = true;
			HSStockActivityGroup.selectTab(4);
			StockManager.notifyResult(group,group.logTag);
		} else {
			System.out.println(group.logTag + ":    StaticVariable.notifyResultVO==null");
		}
	}
}
