/*
 * Runs the endless polling loop for the notification service. It waits while the watch list is
 * empty, and at each new day it clears the day's alert state and asks for a fresh sign-in. It
 * retries the sign-in until AuthHandler has stored a result. When the sign-in check passes and the
 * time is inside the weekday trading window, it posts one price query per watched security to the
 * server. Replies arrive later on QueryHandler, which may shrink the shared watch list that this
 * loop walks.
 */
package org.valreno.client.ifapp.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.util.HttpRequest;
import org.valreno.client.util.NotifyStockUtil;
import org.valreno.data.TargetPrice;
import org.valreno.data.TradeSignal;
import org.valreno.util.DateUtil;

final class NotifyThread extends Thread
{
	final NotificationService service;

	NotifyThread(NotificationService srv)
	{
		super();
		service = srv;
	}

	@Override
	public final void run()
	{
		System.out.println("***** StaticVariable.notifyStockList--size=" + (AppState.marketList == null ? 0 : AppState.marketList.size()));
		for (;;)
		{
			// An empty or missing watch list is checked again every 15 seconds.
			if (AppState.marketList == null || AppState.marketList.size() == 0)
			{
				Log.d(service.logTag, "没有提醒股，continue.............." + "StaticVariable.notified_stock_list.size()="
						+ (AppState.marketList == null ? 0 : AppState.marketList.size()));
	
				service.sleep(15000);
				
				continue;
			}
			
	
			// The first eight characters are the date and the rest is the time of day, both taken
			// in the GMT+8 zone.
			String currentDay =  DateUtil.getDateInTimeZone("GMT+8");
			String currentHour = currentDay.substring(0,8);//当前日期“yyyyMMdd"
	
			Log.d(service.logTag,": record_currentDay= "+service.lastNotifyDate + " ***** date="+currentHour);
			
			//新的一天，初始化每只股的提醒状态
			if (!currentHour.equalsIgnoreCase(service.lastNotifyDate))
			{
				Log.d(service.logTag,"新的一天，初始化提醒数据    ............");
				// A new day resets everything: the stored action string, the index list and the
				// list of signals already alerted, so each security can alert once more.
				SharedPreferences pref = service.getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = pref.edit();
				AppState.indexList = new ArrayList<TargetPrice>();
				edit.putString(AppState.userFlag+"_"+AppConfig.notifyStockAction, "");
				
				AppState.stockList = new ArrayList<TradeSignal>();
				service.lastNotifyDate = currentHour;
				// The new date is stored so that a restart later the same day does not reset
				// again.
				edit.putString(AppConfig.currentDayKey, currentHour);
				edit.commit();
	
				//重新取登陆认证信息
				NotifyStockUtil.requestNotifyList();
				
				// Clearing the result before asking again forces the branch below to wait until
				// AuthHandler stores the new reply.
				AppState.authCheckInfo = null;
				RequestBuilder.requestNotifyAuth(AppState.userFlag, 
						AppState.userSecret, service.authHandler);			
			}
			
			//判断是否取得登陆信息
			if(AppState.authCheckInfo == null) {
	
				Log.d(service.logTag, "没有登陆认证信息，重新验证..............");
				RequestBuilder.requestNotifyAuth(AppState.userFlag, 
						AppState.userSecret, service.authHandler);			
	
				// The reply comes back on the handler's thread, so this pause gives it time to
				// arrive before the next check.
				service.sleep(15000);
			}
			//判断提醒是否登陆
			else if(AppState.authCheckInfo.getCheckResult() == 0)
			{
				
				//判断交易时间，非交易时间，sleep一段时间，不向服务器取值
				int nowTime =Integer.valueOf(currentDay.substring(8));
				int startTime = Integer.valueOf(service.startTime);
				int endTime = Integer.valueOf(service.endTime);
	
				// The time digits are compared as a number, e.g. 101530 lies between 93001 and
				// 150000, while 93000 is too early and leads to a one-minute wait.
				if( DateUtil.isWeekend() || nowTime < startTime || nowTime > endTime) {
					Log.d(service.logTag, "非交易时间，continue....................DateUtil.isWeekend()=" + DateUtil.isWeekend()+"   now_time="+nowTime);
										
					service.sleep(60000);
	
					continue;
				}		
				
				// The do-while needs at least one entry, which the empty-list check at the top of
				// the loop provides.
				int i = 0;
				//逐个查询提醒股
				do {
					System.out.println(service.logTag + "------------------------  k="+i);
					service.currentStock =  AppState.marketList.get(i);
	
					String code = service.currentStock.getCode();
					String buyPrice = String.valueOf(service.currentStock.getBuyPrice());
					String sellPrice = String.valueOf(service.currentStock.getSellPrice());
					String digest = RequestBuilder.computeDigest(code, AppState.userFlag);
					// The first row holds the parameter names and the second holds the values at
					// the same positions.
					String[][] params = {
							{"Degist", "DeviceId", "ReqType", "Code", "Market", "BuyPrice", "SellPrice"},
							{digest, AppState.userFlag, "NotiQuery", code, service.market, buyPrice, sellPrice}};
					// The post does not return the answer here; the reply is delivered to
					// queryHandler.
					HttpRequest.post(AppConfig.serviceUrl, params, service.queryHandler);
					
					i++;
					// Queries are spaced four seconds apart, and the list size is read again on
					// every pass because replies can remove entries.
					service.sleep(4000);
				} while (i<AppState.marketList.size());
			}
			//提醒登陆认证失败，进程睡眠1分钟
			else
			{
				Log.d(service.logTag, "提醒登陆认证失败，continue..............");
				// Any sign-in result other than 0 waits one minute and then checks again, with the
				// same stored result.
				service.sleep(60000);
			}
		}
	}
}
