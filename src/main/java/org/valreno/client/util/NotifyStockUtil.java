/*
 * Keeps three alert lists in AppState in step with local preferences and the server. Saved signal
 * conditions (indexList) are stored as "code:name:sell:buy" entries joined by "--", and
 * restoreFilters copies them into the working list stockList. Target prices (marketList) come from
 * the server through requestNotifyList and NotifyHandler, with the preference copy as fallback.
 * checkAlert rates a price record against a Summary's levels and records new or stronger signals
 * in stockList and notifyResultVO; saveFilters then persists that signal or clears the matching
 * target price. userFlag keys both preferences and requests, so ensureLoginInfo should run first.
 */
package org.valreno.client.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.data.PriceRecord;
import org.valreno.data.Summary;
import org.valreno.data.TargetPrice;
import org.valreno.data.TradeSignal;
import org.valreno.stock.StockInfo;
import org.valreno.util.DateUtil;
import org.valreno.util.HttpUtil;

public final class NotifyStockUtil
{
	/**
	 * Package-visible so NotifyHandler can pass it to ErrorHandler as the tag.
	 */
	static String TAG = "NotifyStockUtil";
	/**
	 * Built once at class load on the main looper, so replies to requestNotifyList are handled on
	 * the main thread whichever thread sent the request.
	 */
	private static Handler	handler	= new NotifyHandler(Looper.getMainLooper());
	
	//恢复选股条件
	public static void restoreFilters()
	{
		// Always starts a fresh list, but the TradeSignal objects are shared with indexList:
		// replacing an element in stockList leaves indexList alone, while changing an element's
		// fields affects both lists.
		AppState.stockList = new ArrayList();
		if(AppState.indexList != null)
		{
			for(int i = 0;i < AppState.indexList.size();i++)
			{
				TradeSignal tradeSignal = (TradeSignal)AppState.indexList.get(i);
				AppState.stockList.add(tradeSignal);
			}
		}
	}
	
	//保存选股条件
	public static void saveFilters(Context context)
	{
		int sellPoint = AppState.notifyResultVO.getSellPoint();
		int buyPoint = AppState.notifyResultVO.getBuyPoint();
		// When both points are set, the current signal is appended and the whole preference string
		// is rewritten; for example, two signals give "A1:X:2:3--B2:Y:1:4". Otherwise at least one
		// side was cleared, and the matching target price is updated instead.
		if(sellPoint != 0 && buyPoint != 0)
		{
			if(AppState.indexList == null) AppState.indexList = new ArrayList();
			AppState.indexList.add(AppState.notifyResultVO);
			
			StringBuffer strBuff = new StringBuffer();
			for(int i = 0;i < AppState.indexList.size();i++)
			{
				TradeSignal tradeSignal = (TradeSignal)AppState.indexList.get(i);
				if(i != 0) strBuff.append("--");
				strBuff.append(tradeSignal.getCode()).append(":");
				strBuff.append(tradeSignal.getName()).append(":");
				strBuff.append(tradeSignal.getSellPoint()).append(":");
				strBuff.append(tradeSignal.getBuyPoint());
			}
			SharedPreferences pre = context.getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pre.edit();
			editor.putString(AppState.userFlag+"_"+AppConfig.readNotificationAction, strBuff.toString());
			editor.commit();
		}
		else
		{
			// If no code matches, i ends at marketList.size() and there is no entry to clear.
			TargetPrice targetPrice = null;
			int i = 0;
			for(;i < AppState.marketList.size();i++)
			{
				targetPrice = (TargetPrice)AppState.marketList.get(i);
				if(targetPrice.getCode().equalsIgnoreCase(AppState.notifyResultVO.getCode())) break;
			}
			if(i == AppState.marketList.size()) return;
			
			boolean toUpdate = false;
			boolean toDel = false;
			// -2 marks a cleared side. Clearing sell while buy is already -2 leaves nothing to
			// watch, so the entry is deleted; otherwise the other side is still live and the entry
			// is updated.
			if(sellPoint == 0)
			{
				targetPrice.setSellPrice(-2);
				if((int)targetPrice.getBuyPrice() == -2) toDel = true; else toUpdate = true;
			}
			if(buyPoint == 0)
			{
				targetPrice.setBuyPrice(-2);
				if((int)targetPrice.getSellPrice() == -2) toDel = true; else toUpdate = true;
			}
			
			// toDel and toUpdate can both be set when both points are zero and the first check saw
			// the other side not yet cleared; deletion then takes precedence.
			if(toDel)
			{
				// The entry is removed locally first, then a Delete request is sent carrying it
				// with its -2 values.
				AppState.marketList.remove(i);
				removeStock(targetPrice);
			}
			if(toUpdate && !toDel) 
			{
				// targetPrice is already the list's element, so set changes nothing locally; the
				// Update request carries the newly cleared side to the server.
				AppState.marketList.set(i, targetPrice);
				sendNotifyRequest(targetPrice, PrefKeys.marketHs, "Update");
			}
		}
	}
	
	public static void removeStock(TargetPrice notifyStockVo)
	{
		sendNotifyRequest(notifyStockVo, PrefKeys.marketHs, "Delete");
	}
	
	private static void sendNotifyRequest(TargetPrice notifyStockVo, String market, String oper)
	{
		// Arguments are passed in the order market, code, buy price, sell price, operation.
		RequestBuilder.requestNotifyStockMngt(market, notifyStockVo.getCode(), String.valueOf(notifyStockVo.getBuyPrice()), String.valueOf(notifyStockVo.getSellPrice()), oper, null);
	}
	
	public static boolean checkAlert(StockInfo stockInfo, Summary zjcsVO, int season, PriceRecord priceRecord)
	{
		// Only market type 3 is rated, a Summary is required, and a record whose high, low and
		// opening prices are all 0 counts as having no data.
		if(stockInfo.getMarketType() != 3) return false;
		if(zjcsVO == null) return false;
		
		float maxPrice = priceRecord.getMaxPrice();
		float minPrice = priceRecord.getMinPrice();
		float beginPrice = priceRecord.getBeginPrice();
		System.out.println(TAG+":      "+maxPrice+"    "+minPrice+"     "+beginPrice);
		if(maxPrice == minPrice && maxPrice == beginPrice && beginPrice == 0 ) return false;
		
		// If the stock already has a target price and stockList holds a signal for the code whose
		// high or low is unset or has been reached or passed, only that signal's price range is
		// refreshed, using a copy, and no alert is raised. If no signal qualifies, evaluation
		// continues below.
		if(AppState.marketList != null)
		{
			TargetPrice notifyStockVo = null; 
			for(int i=0;i < AppState.marketList.size();i++)
			{
				notifyStockVo = (TargetPrice)AppState.marketList.get(i);
				if(stockInfo.getStockCode().equalsIgnoreCase(notifyStockVo.getCode()))
				{
					if(AppState.stockList == null) return false;
					
					for(int j=0;j < AppState.stockList.size();j++)
					{
						TradeSignal tradeSignal = (TradeSignal)AppState.stockList.get(j);
						if(priceRecord.getCode().equalsIgnoreCase(tradeSignal.getCode()))
						{
							if((int)tradeSignal.getMaxPrice() == 0 || (int)tradeSignal.getMinPrice() == 0
									|| maxPrice >= tradeSignal.getMaxPrice() || minPrice <= tradeSignal.getMinPrice())
							{
								TradeSignal tradeSignalExt = new TradeSignal();
								tradeSignalExt.setCode(tradeSignal.getCode());
								tradeSignalExt.setName(tradeSignal.getName());
								tradeSignalExt.setSeason(season);
								tradeSignalExt.setNotify(tradeSignal.isNotify());
								tradeSignalExt.setTime(tradeSignal.getTime());
								tradeSignalExt.setSellPoint(tradeSignal.getSellPoint());
								tradeSignalExt.setBuyPoint(tradeSignal.getBuyPoint());
								
								tradeSignalExt.setMaxPrice(maxPrice);
								tradeSignalExt.setMinPrice(minPrice);
								AppState.stockList.set(j, tradeSignalExt);
								return false;
							}
						}
					}
				}
			}
		}
		
		// Only today's records are rated: the part of the record date before the first space, with
		// dashes removed, must equal the first 8 characters of the current timestamp.
		String dateStr = DateUtil.getNowTimestamp();
		dateStr = dateStr.substring(0, 8);
		String[] tmp = priceRecord.getDate().split(" ", -1);
		String todayDate = tmp[0].replace("-", "");
		if(!todayDate.equalsIgnoreCase(dateStr)) return false;
		
		TradeSignal tradeSignal = new TradeSignal();
		tradeSignal.setCode(priceRecord.getCode());
		tradeSignal.setName(priceRecord.getName());
		tradeSignal.setSeason(season);
		tradeSignal.setNotify(false);
		tradeSignal.setTime(priceRecord.getDate());
		tradeSignal.setMaxPrice(maxPrice);
		tradeSignal.setMinPrice(minPrice);
		
		int sellPoint = -1;
		int buyPoint = -1;
		
		// Sell levels are tested in rising order, so the last one met wins. Levels 2 and 3 allow
		// 0.8% below their target; for example, a volume level of 10.00 is met from 9.92.
		if(maxPrice >= zjcsVO.getLow()) 			sellPoint = 1;
		if(maxPrice >= zjcsVO.getVolume()-0.008*zjcsVO.getVolume()) sellPoint = 2;
		if(maxPrice >= zjcsVO.getAmount()-0.008*zjcsVO.getAmount()) sellPoint = 3;
		
		// Which buy levels can be reached depends on the opening price. Above high allows 1 to 3,
		// between close and high allows 2 or 3, between open and close allows only 3, and below
		// open gives 4. An opening price exactly equal to the open level falls in none of these
		// bands. Tolerance is 0.8% above the level, so a close of 10.00 is met up to 10.08.
		if(beginPrice > zjcsVO.getHigh())
		{
			if(minPrice <= zjcsVO.getHigh()) 		 buyPoint = 1;
			if(minPrice <= zjcsVO.getClose()+0.008*zjcsVO.getClose()) buyPoint = 2;
			if(minPrice <= zjcsVO.getOpen()+0.008*zjcsVO.getOpen()) buyPoint = 3;
		}
		if(beginPrice > zjcsVO.getClose() && beginPrice <= zjcsVO.getHigh())
		{
			if(minPrice <= zjcsVO.getClose()+0.008*zjcsVO.getClose()) buyPoint = 2;
			if(minPrice <= zjcsVO.getOpen()+0.008*zjcsVO.getOpen()) buyPoint = 3;
		}
		if(beginPrice > zjcsVO.getOpen() && beginPrice <= zjcsVO.getClose())
		{
			if(minPrice <= zjcsVO.getOpen()+0.008*zjcsVO.getOpen()) buyPoint = 3;
		}
		if(beginPrice < zjcsVO.getOpen())
		{
			buyPoint = 4;
		}
		
		// -1 means that side did not trigger; if either side triggers, the signal is marked for
		// notification.
		if(sellPoint != -1)
		{
			tradeSignal.setNotify(true);
			tradeSignal.setSellPoint(sellPoint);
		}
		if(buyPoint != -1)
		{
			tradeSignal.setNotify(true);
			tradeSignal.setBuyPoint(buyPoint);
		}
		
		if(sellPoint != -1  || buyPoint != -1)
		{
			boolean toAdd = true;
			if(AppState.stockList == null) AppState.stockList = new ArrayList();
			TradeSignal item = null;
			// Merges by code. An existing signal is replaced when either point rose, which also
			// makes it notifyResultVO, or when its price range is unset or widened. Only a code
			// not yet in the list returns true.
			for(int i = 0; i < AppState.stockList.size();i++)
			{
				item = (TradeSignal)AppState.stockList.get(i);
				if(tradeSignal.getCode().equalsIgnoreCase(item.getCode()))
				{
					toAdd = false;
					if(tradeSignal.getSellPoint() > item.getSellPoint() 
							|| tradeSignal.getBuyPoint() > item.getBuyPoint())
					{
						AppState.stockList.set(i, tradeSignal);
						AppState.notifyResultVO = tradeSignal;
						break;
					}
					
					if((int)item.getMaxPrice() == 0 || (int)item.getMinPrice() == 0
							|| maxPrice >= item.getMaxPrice() || minPrice <= item.getMinPrice())
					{
						AppState.stockList.set(i, tradeSignal);
						break;
					}
				}
			}
			
			if(toAdd)
			{
				AppState.stockList.add(tradeSignal);
				AppState.notifyResultVO = tradeSignal;
				return true;
			}
		}
		return false;
	}
	
	public static void loadWatchList()
	{
		// Always replaces indexList, so a missing or empty preference leaves it empty. Entries
		// with more than two fields are read as code, name, sell, buy; shorter entries are read as
		// code and sell point only.
		AppState.indexList = new ArrayList();
		SharedPreferences pre = AppState.application.getApplicationContext().getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
		String str = pre.getString(AppState.userFlag+"_"+AppConfig.readNotificationAction, "");
		Log.d(TAG, "************ read_list str="+str);
		if(str != null && str.length() > 0)
		{
			String[] strArr = str.split("--", -1);
			for(int i = 0;i < strArr.length;i++)
			{
				String substr = strArr[i];
				String[] substrArr = substr.split(":", -1);
				TradeSignal tradeSignal = new TradeSignal();
				if(substrArr.length > 2)
				{
					tradeSignal.setCode(substrArr[0]);
					tradeSignal.setName(substrArr[1]);
					tradeSignal.setSellPoint(Integer.valueOf(substrArr[2]).intValue());
					tradeSignal.setBuyPoint(Integer.valueOf(substrArr[3]).intValue());
				}
				else
				{
					tradeSignal.setCode(substrArr[0]);
					tradeSignal.setSellPoint(Integer.valueOf(substrArr[1]).intValue());
				}
				AppState.indexList.add(tradeSignal);
			}
		}
	}
	
	/**
	 * Appends to the current marketList rather than replacing it, so the list must already exist.
	 * Each entry is stored as code:sell:buy; "-1" stays the -1 sentinel and any other value is
	 * parsed as a float.
	 */
	public static void loadNotifyList(Context context)
	{
		SharedPreferences pre = context.getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
		String str = pre.getString(AppState.userFlag+"_"+AppConfig.notifyStockAction, "");
		Log.d(TAG, "************ notifyStockList str="+str);
		if(str != null && str.length() > 0)
		{
			String substr = null;
			String[] substrArr = null;
			String[] strArr = str.split("--", -1);
			for(int i = 0;i < strArr.length;i++)
			{
				substr = strArr[i];
				substrArr = substr.split(":", -1);
				TargetPrice targetPrice = new TargetPrice();
				targetPrice.setCode(substrArr[0]);
				if(substrArr[1] != null)
				{
					if(substrArr[1].equals("-1")) 
						targetPrice.setSellPrice(-1);
					else targetPrice.setSellPrice(Float.valueOf(substrArr[1]).floatValue());
				}
				
				if(substrArr[2] != null)
				{
					if(substrArr[2].equals("-1")) 
						targetPrice.setBuyPrice(-1);
					else targetPrice.setBuyPrice(Float.valueOf(substrArr[2]).floatValue());
				}
				AppState.marketList.add(targetPrice);
			}
			
			System.out.println("after from local,  size = "+AppState.marketList.size());
		}
	}
	
	/**
	 * 获取提醒列表
	 */
	public static void requestNotifyList()
	{
		// The list is reset before the asynchronous post so NotifyHandler starts from empty. If
		// posting throws, the trace is printed and the list stays empty.
		AppState.marketList = new ArrayList();
		String market = PrefKeys.marketHs;
        try
		{
            Handler handler = NotifyStockUtil.handler;
			// No stock code goes into this digest, unlike the per-entry Add requests in
			// syncNotifyList.
			String digest = RequestBuilder.computeDigest(null, AppState.userFlag);
			String[][] params = { 
	                { "Degist", "DeviceId", "ReqType", "Market", "LoginName" }, 
	                { digest, AppState.userFlag, "NotifyStockSync", market, AppState.userFlag}};
			HttpRequest.post(AppConfig.serviceUrl, params, handler);
		} 
        catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 同步提醒列表
	 */
	public static void syncNotifyList()
	{
		String market = PrefKeys.marketHs;
		// Sends one Add request per entry, pausing 100 ms between posts on the calling thread; an
		// interrupt is only printed and the loop carries on.
		for(int i=0;i < AppState.marketList.size();i++)
		{
			TargetPrice notifyStockVo = (TargetPrice)AppState.marketList.get(i);
			String digest = RequestBuilder.computeDigest(notifyStockVo.getCode(), AppState.userFlag);
			String[][] params = { 
	                { "Degist", "DeviceId", "ReqType", "Market", "Code", "BuyPrice", "SellPrice", "Oper", "Username" }, 
	                { digest, AppState.userFlag, "NotifyStockMngt", market, notifyStockVo.getCode(), String.valueOf(notifyStockVo.getBuyPrice()), String.valueOf(notifyStockVo.getSellPrice()), "Add", AppState.userFlag}};
			HttpUtil.postForm(AppConfig.serviceUrl, params);
			try
			{
				Thread.sleep(100);
			} 
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 确保有帐号信息
	 */
	public static void ensureLoginInfo()
	{
		// 如果没有登录, 先取帐号信息
		if(AppState.userFlag.equals(""))
		{
			// Runs only when userFlag is empty. The stored account has the form "flag--secret" and
			// defaults to the visitor flag for both parts.
			SharedPreferences pre = AppState.application.getApplicationContext().getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
			String acc = pre.getString(PrefKeys.accountKey, AppConfig.visitorUserFlag + "--" + AppConfig.visitorUserFlag);
			String[] accArr = acc.split("--", -1);
			AppState.userFlag = accArr[0].trim();
			AppState.userSecret = accArr[1].trim();
		}
	}
}
