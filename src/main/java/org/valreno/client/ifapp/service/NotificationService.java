/*
 * A background service that watches a list of securities and raises status bar alerts when the
 * server reports a trade signal for one of them. Each start launches a NotifyThread, which polls
 * the server and posts replies to the two handlers kept here. AuthHandler stores the sign-in
 * result, and QueryHandler decides whether a signal needs an alert and calls showNotification. The
 * service object holds the state those pieces share: the log tag, trading window bounds, market
 * code, the security being queried, the alert id counter and the last date on which alerts were
 * reset.
 */
package org.valreno.client.ifapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.ifapp.R;
import org.valreno.client.ifapp.WelcomeActivity;
import org.valreno.client.util.NotifyStockUtil;
import org.valreno.data.TargetPrice;
import org.valreno.data.TradeSignal;
import org.valreno.util.DateUtil;

public class NotificationService extends Service
{
	String logTag = "NotifyService";

	/**
	 * Set by NotifyThread to each security in turn just before its query is posted.
	 */
	TargetPrice currentStock;
	
	/** The valid notification time duration */
	String startTime = "093001";
	/**
	 * Both bounds are parsed as integers by NotifyThread, so the leading zero of the start time is
	 * dropped (93001).
	 */
	String endTime = "150000";

	/**
	 * Used as both the notification id and the PendingIntent request code, and raised after every
	 * alert.
	 */
	int notificationId = 1000;
	
	String market = PrefKeys.marketHs;

	/**
	 * Milliseconds; AuthHandler replaces it with the server count times 1000.
	 */
	int queryInterval = 4000;
	
	boolean enabled = false;
	
	/**
	 * Date as yyyyMMdd; NotifyThread resets the day's alert state whenever today's date differs
	 * from this value.
	 */
	String lastNotifyDate;
	
	/**
	 * Both handlers are built with the service object, so they use the looper of the thread that
	 * creates the service, and their replies run there instead of on NotifyThread.
	 */
	Handler authHandler = new AuthHandler(this);
	Handler queryHandler = new QueryHandler(this);
	
	/** 
	 * Sleeps the current thread for the given time, printing the trace if interrupted.
	 */
	static void sleep(int millis)
	{
		try 
		{
			Thread.sleep(millis);
		} 
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	
	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public void onCreate()
	{	
		Log.d(logTag, "NotificationService,onCreate");
		
		Log.d(logTag, "init data ...........");
		// The application must be published to the shared state before the NotifyStockUtil calls
		// below run.
		AppState.application = this.getApplication();
		NotifyStockUtil.ensureLoginInfo();
		NotifyStockUtil.requestNotifyList();
		NotifyStockUtil.loadWatchList();
		NotifyStockUtil.restoreFilters();

		// The stored date survives restarts, so a restart on the same day keeps that day's alert
		// history instead of treating it as a new day.
		SharedPreferences pref = this.getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
		lastNotifyDate = pref.getString(AppConfig.currentDayKey, "");
		if (lastNotifyDate.equals(""))
		{
			// When nothing is stored yet, the first eight characters of the current timestamp, the
			// yyyyMMdd part, count as the last reset day.
			lastNotifyDate = DateUtil.getNowTimestamp().substring(0, 8);
		}

		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		Log.d(logTag, "NotificationService,onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId)
	{
		/* 根据通知列表，向服务端请求，并在需要时显示提示信息和报警声音
		 */
		Log.d(logTag, "NotificationService,onStart: " + DateUtil.getNowTimestamp());
		super.onStart(intent, startId);
		
		// Each onStart call builds and starts another polling thread.
		NotifyThread thread = new NotifyThread(this);
		thread.start();
	} 


	/** 
	 * Shows a status bar notification for the given trade signal.
	 */
	void showNotification(TradeSignal tradeSignal)
	{
		NotificationManager notificationManager = (NotificationManager) 
				getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification;
		PendingIntent pendingIntent;
		
		CharSequence tickerText = "量子沙盘买卖点提醒";  //提示在状态栏显示的信息
		long when = System.currentTimeMillis();
		Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.notify_icon_2).setTicker(tickerText).setWhen(when);  //初始化状态栏图标、标题、时间
		
		// Auto-cancel removes the alert once it is tapped, and the defaults add sound and
		// vibration.
		builder.setAutoCancel(true);  //设置点击通知条目后删除提醒信息
		builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		
		Context context = getApplicationContext();  
		CharSequence contentTitle = "量子沙盘买卖点提醒";  //通知条目中显示的标题内容
		
		// The text begins with the security name and then gains one phrase per matched point, so a
		// signal with both a sell and a buy point shows both.
		String contentText = tradeSignal.getName()+"：";  //通知条目中显示的主体内容
	
		// Sell points 0 to 3 each add their own phrase; any other value adds nothing for the sell
		// side.
		if(tradeSignal.getSellPoint() ==0)  {
			contentText += "达到自定义卖点价格，最高价"+tradeSignal.getMaxPrice()+"元；";
		}
		if(tradeSignal.getSellPoint() ==1)  {
			contentText += "达到D点，最高价"+tradeSignal.getMaxPrice()+"元；";
		}
		if(tradeSignal.getSellPoint() ==2)  {
			contentText += "接近E点，最高价"+tradeSignal.getMaxPrice()+"元；";
		}
		if(tradeSignal.getSellPoint() ==3)  {
			contentText += "接近F点，最高价"+tradeSignal.getMaxPrice()+"元；";
		}
		
		// Buy points 0 to 4 each add their own phrase; the phrase for point 0 shows the low price
		// with no unit and no closing separator.
		if(tradeSignal.getBuyPoint() ==0)  {
			contentText += "达到自定义买点价格，最低价："+tradeSignal.getMinPrice();
		}
		if(tradeSignal.getBuyPoint() ==1)  {
			contentText += "达到C点，最低价"+tradeSignal.getMinPrice()+"元；";
		}
		if(tradeSignal.getBuyPoint() ==2)  {
			contentText += "接近B点，最低价"+tradeSignal.getMinPrice()+"元；";
		}
		if(tradeSignal.getBuyPoint() ==3)  {
			contentText += "接近A点，最低价"+tradeSignal.getMinPrice()+"元；";
		}
		if(tradeSignal.getBuyPoint() ==4)  {
			contentText += "低于A点，最低价"+tradeSignal.getMinPrice()+"元；";
		}
		
		//用户点击该通知后要进入的界面（可设置）
		Intent notificationIntent = new Intent(this, WelcomeActivity.class); 
		// NEW_TASK is set on the intent because the activity is opened from outside any activity.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundleData = new Bundle();
		// The signal travels inside a nested bundle stored under "bundle", so the opened screen
		// reads it from there.
		bundleData.putSerializable("notification", tradeSignal);
		
		notificationIntent.putExtra("bundle", bundleData); 
		// Because the request code changes with every alert, each alert gets its own
		// PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras if a code is reused.
		pendingIntent = PendingIntent.getActivity(
				this, 
				notificationId, 
				notificationIntent, 
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		notification = builder.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(pendingIntent)
				.getNotification();
		
		//Send the notification.
		notificationManager.notify(notificationId, notification);  //The first parameter is the notification's id number.
		
		// Raising the id keeps earlier alerts in place; with the same id the manager would replace
		// the previous one (first alert 1000, next 1001).
		notificationId++;
		Log.d(logTag, "************  send notification: " + tradeSignal.getCode());
	}

}
