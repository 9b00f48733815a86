/*
 * Turns each price query reply into a decision on whether to alert. Signals dated on a day other
 * than today (GMT+8) are ignored. A point value of 0 means a user-set price and alerts once per
 * security per day. Other points alert only when the other side of the watched price is -1 or -2,
 * and alert again only when the signal gets stronger. AppState.stockList records what has already
 * alerted today. Certain point 3 cases drop the security from AppState.marketList, so NotifyThread
 * stops querying it.
 */
package org.valreno.client.ifapp.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.valreno.client.compute.JsonParser;
import org.valreno.client.config.AppState;
import org.valreno.data.TargetPrice;
import org.valreno.data.TradeSignal;
import org.valreno.util.DateUtil;

final class QueryHandler extends Handler
{
	final NotificationService service;

	QueryHandler(NotificationService srv)
	{
		super();
		service = srv;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// Only what 0 carries a server reply; every other code is only logged.
		if (msg.what == 0)
		{
			String str = msg.getData().getString("result");
			TradeSignal tradeSignal = JsonParser.parsePriceAlert(str);
			
			// Any exception during processing, including one from a null signal, is printed and
			// the reply is dropped.
			try
			{
				String currentDay;
				String currentTime =  DateUtil.getDateInTimeZone("GMT+8");
				currentDay = currentTime.substring(0,8);
				
				if(tradeSignal.isNotify()) {
					// The date before the first space has its dashes removed, so yyyy-MM-dd
					// becomes yyyyMMdd and can be compared with today.
					String date1 = tradeSignal.getTime().split(" ", -1)[0];
					date1 = date1.replace("-", "");
					if(!date1.equalsIgnoreCase(currentDay)) {
						Log.d(service.logTag,"行情日期与当前日期不一致，continue..............."+"   code="+tradeSignal.getCode() + "   date1="+date1+ "   date="+currentDay);
						return;
					}
					
					int sellPoint = tradeSignal.getSellPoint();
					int buyPoint = tradeSignal.getBuyPoint();
					
	
					//为0，就表示为个性价
					if(sellPoint == 0 || buyPoint == 0)
					{
						// A security already in the list of today's alerts gets no second alert
						// for a user-set price.
						boolean isNotifyTheStock = true;		
						for(int i =0; i< AppState.stockList.size(); i++) {
							TradeSignal t =  AppState.stockList.get(i);
							
							if(tradeSignal.getCode().equalsIgnoreCase(t.getCode())) {
								isNotifyTheStock = false;
								break;
							}
						}
						
						//每只股票，只提醒一次
						boolean needNotify = false;
						if(isNotifyTheStock) {
							AppState.stockList.add(tradeSignal);
							needNotify = true;
						}
						
						if(needNotify) {
							service.showNotification(tradeSignal);
						}
					}
						
			
					// Both blocks can run for one signal: with sell point 0 and buy point 2, the
					// first block adds and alerts, and this block then finds the entry and alerts
					// again only if the points improved.
					if(sellPoint != 0 || buyPoint != 0) { 
						
						TargetPrice target = null;
						for(int marketIndex =0; marketIndex < AppState.marketList.size(); marketIndex++) {
							TargetPrice m = AppState.marketList.get(marketIndex);
							if (m.getCode().equalsIgnoreCase(tradeSignal.getCode()))
							{
								target = m;
								break;
							}
						}
						// A security that is no longer watched is skipped, since its watched
						// prices are needed below.
						if (target == null) return;
						
						//判断报警价格是否已输入
						boolean showNotify = false;
						if(sellPoint != 0) {
							int buyPrice = (int)target.getBuyPrice();
							// Only proceeds when the opposite side's price for this stock
							// is -1 or -2; otherwise returns without notifying.
							if(buyPrice == -2 || buyPrice == -1) showNotify = true;
						}
						// The same rule as for the sell side, applied to the sell price when a buy
						// point is reported.
						if(buyPoint != 0) {
							int sellPrice = (int)target.getSellPrice();
							if(sellPrice == -2 || sellPrice == -1) showNotify = true;
						}
						if (!showNotify) return;
						
						boolean isNotifyTheStock = false;		
						int stockIndex = 0;
						boolean needNotify = false;
						// For a security already alerted today, a higher sell point or a lower buy
						// point replaces the stored signal and alerts again; e.g. a stored sell
						// point of 1 followed by 2 alerts, while 2 followed by 2 does not.
						for(stockIndex =0; stockIndex< AppState.stockList.size(); stockIndex++) {
							TradeSignal t =  AppState.stockList.get(stockIndex);
	
							//当证券已经存在，更新判断
							if(tradeSignal.getCode().equalsIgnoreCase(t.getCode())) {
								isNotifyTheStock = true; //在提醒列表中
								
								//判断降低了卖点or提高了买点
								if (tradeSignal.getSellPoint()  > t.getSellPoint()  || tradeSignal.getBuyPoint() < t.getBuyPoint())
								{
									AppState.stockList.set(stockIndex, tradeSignal); //备份提醒数据
									needNotify = true;
								}
								
								break;
							}
						}
						
						//如果不存在，则直接添加
						if(!isNotifyTheStock) {
							// The first signal of the day for a security is always stored and
							// alerted.
							AppState.stockList.add(tradeSignal);
							needNotify = true;
						}
						
						//需要提醒，就提醒
						if(needNotify) {
							service.showNotification(tradeSignal);
						}
	
						//行情在A点，行情从notified_stock中进行删除
						if((tradeSignal.getSellPoint() == 3 && tradeSignal.getBuyPoint() == 3)
								|| (tradeSignal.getSellPoint()  == 3 && (int)target.getBuyPrice()  == -2)
								|| (tradeSignal.getBuyPoint() == 3 && (int)target.getSellPrice()  == -2))
						{
							// The watched entry is removed when both points are 3, or when one
							// side is 3 and the other side's watched price is -2; the index is
							// found again by code because the list may have changed since the
							// lookup above.
							stockIndex = -1;
							for(int marketIndex =0; marketIndex < AppState.marketList.size(); marketIndex++) {
								TargetPrice m = AppState.marketList.get(marketIndex);
								if (m.getCode().equalsIgnoreCase(tradeSignal.getCode()))
								{
									stockIndex = marketIndex;
									break;
								}
							}
							
							if(stockIndex != -1) {
								AppState.marketList.remove(stockIndex);
							}
						}		
					}
				}
	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			// Failed queries only leave a log entry, and that security is queried again on the
			// next pass.
			Log.d(service.logTag, "notifyHandler:  msg.what != 0");
		}
	}
}
