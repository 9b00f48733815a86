/*
 * Receives the reply to the alert-list request on the looper it was built with. Code 0 carries
 * JSON under "result", which replaces AppState.marketList; any other code is shown as an error. If
 * the list is still empty afterwards, the locally saved list is loaded and, when it has entries,
 * pushed back to the server.
 */
package org.valreno.client.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.config.AppState;
import org.valreno.data.TargetPrice;

final class NotifyHandler extends Handler
{
	NotifyHandler(Looper looper)
	{
		super(looper);
	}

	@Override
	public final void handleMessage(Message message)
	{
		if(message.what == 0)
		{
			Bundle bundle = message.getData();
			
			// 估价列表结果
			AppState.marketList = JsonParser.parseBuySellPrices(bundle.getString("result"));
			System.out.println("after from server,  size = "+AppState.marketList.size());
			for(int i=0;i<AppState.marketList.size();i++)
			{
				System.out.println(((TargetPrice)AppState.marketList.get(i)).toJson());
			}
		}
		else
		{
			ErrorHandler.showError(AppState.application, message.what, NotifyStockUtil.TAG);
		}
		
		// 服务器无数据时读取本地列表, 并同步到服务器
		if(AppState.marketList.size() == 0)
		{
			NotifyStockUtil.loadNotifyList(AppState.application.getApplicationContext());
			if(AppState.marketList.size() != 0)
			{
				NotifyStockUtil.syncNotifyList();
			}
		}
	}
}
