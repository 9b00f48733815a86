/*
 * Runs a futures/stock trading simulator for the one StockInfo passed in the launching intent.
 * onCreate binds the views, builds a six-button action grid and posts to initHandler. loadStock
 * sets the request codes, creates fresh response handlers and asks RequestBuilder for history in
 * the current period. startTraining requests forecast data plus one day of 1-minute data for the
 * stock and AppConfig.defaultIndexCode. trade opens or closes positions first in, first out, then
 * recomputes the account fields (deposit, floating profit, available fund, equity) and posts to
 * refreshHandler to show them. Static helpers take the activity as an argument and change its
 * package-private fields directly.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import org.valreno.client.compute.KLineDataCompute2;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.model.IndexPair;
import org.valreno.client.ui.mline.SelectDateView;
import org.valreno.client.ui.mline.TrainingView;
import org.valreno.client.util.ChartState;
import org.valreno.client.util.ToastUtil;
import org.valreno.data.Summary;
import org.valreno.stock.StockInfo;
import org.valreno.util.DateUtil;

/**
 * Most fields are package-private so the static helpers below, and other classes in this package
 * given the activity, can read and change them.
 */
public class TrainingActivity extends Activity {

	String logTag = "TrainingActivity";

	/**
	 * stockDataHandler, indexDataHandler and orderHandler stay null until loadStock assigns them;
	 * startTraining hands them to RequestBuilder, so loadStock has to run first.
	 */
	Handler stockDataHandler = null;
	private  Handler cachedHandler = null;
	Handler indexDataHandler = null;
	Handler orderHandler = null;
	/* 各多仓价格 */
	ArrayList buyPrices = null;
	/* 各空仓价格 */
	ArrayList sellPrices = null;
	boolean firstLoad = true;
	boolean ready = true;
	/* 当前周期 */
	int defaultPeriod = AppConfig.defaultTimeout;
	/* 需要请求的代码 */
	String[] requestCodes = null;
	private LinearLayout titleLayout;

	private LinearLayout detailLayout;

	private LinearLayout buttonLayout;
	LinearLayout setupLayout;
	LinearLayout zoomLayout;
	// 日期显示框
	TextView dateView;
	// 股指名称显示框
	private TextView stockNameView;
	private int screenWidth;
	private Button setupButton;
	private Button randomButton;
	Button fastSlowButton;
	TextView buyRemainView;
	TextView sellRemainView;
	TextView customerRightView;
	TextView validFundView;
	TextView floatingProfitView;
	TextView depositView;
	MenuAdapter buttonAdapter;
	GridView buttonGrid;
	EditText dateEditText;

	View dividerView;
	TrainingView trainingView;
	SelectDateView selectDateView;

	/* 当前模拟的股票 */
	StockInfo stock;
	
	public static final int[] lineColors = new int[] { Color.WHITE, Color.YELLOW, 0xFFFF00FD,
			Color.GREEN };

	public static int[] styleColors = AppConfig.lineColors;
	public static final int[] barColors = AppConfig.barColors;
	ArrayList dataList;
	/**
	 * Returns the screen height minus the five layouts, a 23dp pad and 15 more pixels. For
	 * example, on a 1920 px screen with layouts summing to 600 px and a density of 3 (pad 69 px),
	 * it gives 1920 - 669 - 15 = 1236. View heights read 0 until the first layout pass, so calling
	 * this too early overstates the chart height.
	 */
	public final int getChartHeight() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		float pad =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23,
				getResources().getDisplayMetrics());
		
		int h = dividerView.getHeight() + setupLayout.getHeight()
		 +detailLayout.getHeight() + titleLayout.getHeight()
		 + buttonLayout.getHeight()+(int)pad;

		
		return metric.heightPixels - h - 15;
	}
	
	public ChartState chartData = new ChartState();

	String period = "";
	boolean visible = true;
	boolean chartReady = false;
	/* 停止后需要继续播放 */
	boolean pendingRefresh = false;
	/* 进度指示 */
	public ProgressBar progressBar = null;
	/* 分钟数据完全被load进来了 */
	boolean minuteDataFinished = false;
	
	/**
	 * These handlers and listeners are built during field initialisation, before onCreate runs, so
	 * each gets this activity while its views are still null; only initHandler is posted from
	 * onCreate.
	 */
	Handler initHandler = new TrainingActivityHandler(this);
	// 刷新收益
	public Handler refreshHandler = new ProfitDisplayHandler(this);
	
	/* 按钮事件 */
	public AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener(this);
	public Handler scrollHandler = new ProfitResultHandler(this);
	Handler tradeHandler = new PriceTextHandler(this);

	Handler minuteDataHandler = new Hs300IntradayHandler(this);
	Handler stockHandler = new HideViewsHandler(this);
	public Handler ifDataHandler = new DateSelectHandler(this);
	public Handler chartUpdateHandler = new DateUpdateHandler(this);

	View.OnTouchListener touchListener = new TrainingTouchListener(this);

	public final int getScreenWidth() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}

	/**
	 * Makes the next stopTraining restart playback after its 500 ms pause instead of only enabling
	 * the start controls.
	 */
	static void markPendingRefresh(TrainingActivity activity) {
		activity.pendingRefresh = true;
	}

	/* 开始模拟：请求当日数据和分钟数据 */
	static void startTraining(TrainingActivity activity) {
		AppState.loadingView.show();
		// State 0 greys out and disables the random and setup buttons while data loads.
		activity.setButtonState(0);
		activity.indexEnabled = true;
		if (activity.indexEnabled) {
			if (activity.stock.getMarketType() == 2) {
				// For "SFIF" codes, the quote is requested for the code joined to
				// AppConfig.defaultIndexCode with "--".
				if (activity.stock.getStockCode().startsWith("SFIF")) {
					RequestBuilder.requestIFForecastData(AppState.currentMarket,
							activity.stock.getStockCode() + "--" + AppConfig.defaultIndexCode, activity.currentDate,
							activity.orderHandler);
				}
				// An "SFTF" code is requested on its own and also narrows requestCodes to that
				// single code, replacing the pair loadStock set for type 2.
				if (activity.stock.getStockCode().startsWith("SFTF")) {
					RequestBuilder.requestIFForecastData(AppState.currentMarket, activity.stock.getStockCode(),
							activity.currentDate, activity.orderHandler);
					activity.requestCodes = new String[] { activity.stock.getStockCode() };
				}
			} else if (!activity.stock.getStockCode().equalsIgnoreCase("SZ399300")
					&& !activity.stock.getStockCode().equalsIgnoreCase("SH000300")) {
				RequestBuilder.requestForecastData(AppState.currentMarket, activity.stock.getStockCode(),
						activity.currentDate, activity.orderHandler);
			} else {
				RequestBuilder.requestIFForecastData(AppState.currentMarket, activity.stock.getStockCode(),
						activity.currentDate, activity.orderHandler);
			}
		}
		String startDate = activity.currentDate;
		String endDate = activity.currentDate;
		// Both minute series cover the single day currentDate: one for the stock and one for
		// AppConfig.defaultIndexCode.
		RequestBuilder.requestMinuteData(AppState.currentMarket, activity.stock.getStockCode(), "1m", startDate,
				endDate, activity.stockDataHandler);
		RequestBuilder.requestMinuteData(AppState.currentMarket, AppConfig.defaultIndexCode, "1m", startDate, endDate,
				activity.indexDataHandler);
		// previousDate keeps the day whose data was just requested.
		activity.previousDate = activity.currentDate;
	}

	/**
	 * These reset helpers only zero one account field each and send nothing to refreshHandler, so
	 * the displayed values change only at the next refreshAccount or trade.
	 */
	static void resetBuyCount(TrainingActivity activity) {
		activity.buyCount = 0;
	}

	static void resetSellCount(TrainingActivity activity) {
		activity.sellCount = 0;
	}

	static void resetFloatingProfit(TrainingActivity activity) {
		activity.floatingProfit = 0;
	}

	static void resetDeposit(TrainingActivity activity) {
		activity.deposit = 0;
	}

	static void resetUsedFund(TrainingActivity activity) {
		activity.usedFund = 0;
	}

	static void resetLastProfit(TrainingActivity activity) {
		activity.lastProfit = 0;
	}

	/* 随机选取数据中的一个位置 */
	static int randomDataIndex(TrainingActivity activity) {
		int size = activity.dataList.size();
		int index = (int) Math.rint(Math.random() * size);
		return index == size ? size - 1 : index;
	}

	/* 根据屏幕尺寸计算图表显示参数 */
	static void prepareChartData(TrainingActivity activity) {
		if (activity.dataList != null && activity.dataList.size() != 0) {
			DisplayMetrics metric = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
			activity.chartData.rowTotal = metric.widthPixels;
			activity.chartData.lastIndex = metric.heightPixels;
			activity.chartData.points = activity.dataList;
			activity.chartData.stepCount = activity.dataList.size();
			activity.chartData.colTotal = (activity.chartData.rowTotal - 20) / activity.chartData.maxLength;
			if (activity.chartData.colTotal > activity.chartData.stepCount) {
				activity.chartData.colTotal = activity.chartData.stepCount;
			}
			activity.chartData.columnCount = activity.chartData.points.size() - activity.chartData.colTotal;
			KLineDataCompute2 calculator = new KLineDataCompute2(activity.stock, activity.dataList, null,
					activity.chartData.columnCount, activity.indexEnabled);
			calculator.calculate();
			// Stored as SelectDateView reads them: minValue = upper price, scale = lower price,
			// maxValue = volume scale (the same slots SelectDateActivity.prepareChart fills).
			activity.chartData.minValue = calculator.getUpper();
			activity.chartData.scale = calculator.getLower();
			activity.chartData.maxValue = calculator.getScale();
			activity.chartData.matrix = calculator.computeMa();
			// Integer division: maxLength 8 gives zoom 3.
			activity.chartData.zoom = activity.chartData.maxLength / 2 - 1;
			// -1, set by loadStock and both zoom methods, means nothing is selected, so the last
			// point becomes the selection.
			if (activity.chartData.selectedIndex == -1) {
				activity.chartData.selectedIndex = activity.chartData.points.size() - 1;
			}
			activity.chartUpdateHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Sleeps the calling thread for 500 ms before restarting the view. If that sleep is
	 * interrupted, start, the state change and the clearing of pendingRefresh are all skipped, and
	 * the interrupt flag is restored for the caller.
	 */
	static void stopTraining(TrainingActivity activity) {
		try {
			activity.trainingView.reset();
			AppState.loadingView.hide();
			if (activity.pendingRefresh) {
				Thread.sleep(500L);
				activity.trainingView.start();
				activity.pendingRefresh = false;
				activity.setButtonState(2);
			} else {
				activity.setButtonState(1);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}

	/* 等待分钟数据加载完成，最多约10秒 */
	static void waitForMinuteData(TrainingActivity activity) {
		int count = 0;
		while (true) {
			count++;
			System.out.println("...........     count=" + count + "     isFinishedOfIFMinuteData="
					+ activity.minuteDataFinished);
			if (count > 100) {
				return;
			}
			if (activity.minuteDataFinished) {
				break;
			}
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		activity.minuteDataHandler.sendEmptyMessage(0);
	}

	/**
	 * Sets the period to "day" and clears the chart selection, then replaces all four response
	 * handlers before requestData runs, so that request goes to the new dayDataHandler. Market
	 * type 2 pairs the stock with AppConfig.defaultIndexCode in requestCodes.
	 */
	static void loadStock(TrainingActivity activity) {
		int type = activity.stock.getMarketType();
		if (activity.trainingView != null) {
			activity.trainingView.setStock(activity.stock);
		}
		if (type == 2) {
			activity.requestCodes = new String[] { activity.stock.getStockCode(), AppConfig.defaultIndexCode };
		} else {
			activity.requestCodes = new String[] { activity.stock.getStockCode() };
		}
		activity.period = "day";
		if (activity.chartData != null) {
			activity.chartData.market = activity.stock;
			activity.chartData.selectedIndex = -1;
		}
		Log.d(activity.logTag, activity.logTag + "current : code=" + activity.stock.getStockCode() + "   type="
				+ activity.stock.getMarketType());
		activity.dayDataHandler = new ContractDataHandler(activity);
		activity.stockDataHandler = new IntradayDataHandler(activity);
		activity.indexDataHandler = new DayDataHandler(activity);
		activity.orderHandler = new PositionDataHandler(activity);
		activity.requestData();
	}

	/**
	 * 执行交易：0 买入开仓，1 卖出平仓，2 卖出开仓，3 买入平仓
	 */
	static void trade(TrainingActivity activity, int action) {
		// Before the action, the costs are computed from the current price: value = minCount *
		// price * cacheDuration, unitCost is minPriceStep times value, and commission is value
		// times ratioThreshold, both truncated to int. deposit and availableFund are refreshed
		// from the current counts so the fund check uses this price. buyPrices, sellPrices and
		// tradeRecords must already be lists, since they are used without null checks.
		activity.lastProfit = 0;
		float price = activity.trainingView.getCurrentPrice();
		float value = AppConfig.minCount * price * AppConfig.cacheDuration;
		activity.unitCost = (int) (AppConfig.minPriceStep * value);
		activity.commission = (int) (value * AppConfig.ratioThreshold);
		activity.deposit = (int) ((activity.buyCount + activity.sellCount) * price * AppConfig.cacheDuration
				* AppConfig.ratioThreshold);
		activity.floatingProfit = activity.calcFloatingProfit(price);
		activity.availableFund = activity.initialFund - activity.deposit - activity.usedFund;
		boolean done;
		switch (action) {
		case 0:
			// Opening needs the available fund to cover unitCost plus commission. For example,
			// available 500000, unitCost 300000 and commission 150000 leave 50000, so the open
			// goes ahead; a shortfall shows a toast and nothing changes.
			if (activity.availableFund - activity.unitCost - activity.commission >= 0) {
				activity.buyPrices.add(Float.valueOf(price));
				activity.buyCount++;
				done = true;
				break;
			}
			ToastUtil.showCenteredToast(activity.getApplicationContext(), "资金不足，无法开仓", 0);
			done = false;
			break;
		case 1:
			if (activity.buyCount > 0) {
				activity.buyCount--;
				// Positions close first in, first out: the oldest buy price is removed. For
				// example, if cacheDuration (the multiplier) were 300, buying at 3000 and closing at 3010 would
				// give (3010 - 3000) * 300 = 3000. buyCount and buyPrices must stay the same
				// length, because the count guards this remove.
				activity.lastProfit = (int) ((price - (Float) activity.buyPrices.remove(0))
						* AppConfig.cacheDuration);
				done = true;
				break;
			}
			// Closing with no open position of that side fails without a toast, and no record is
			// made.
			done = false;
			break;
		case 2:
			if (activity.availableFund - activity.unitCost - activity.commission >= 0) {
				activity.sellPrices.add(Float.valueOf(price));
				activity.sellCount++;
				done = true;
				break;
			}
			ToastUtil.showCenteredToast(activity.getApplicationContext(), "资金不足，无法开仓", 0);
			done = false;
			break;
		case 3:
			if (activity.sellCount > 0) {
				activity.sellCount--;
				// A short closes against its oldest open price: opened at 3010 and closed at 3000
				// with a multiplier of 300, it gives (3010 - 3000) * 300 = 3000.
				activity.lastProfit = (int) (((Float) activity.sellPrices.remove(0) - price)
						* AppConfig.cacheDuration);
				done = true;
				break;
			}
			done = false;
			break;
		default:
			done = false;
			break;
		}
		// Only a completed action is logged as (view index, action code). usedFund grows by
		// unitCost on every completed action, closes included. The realised lastProfit is folded
		// into initialFund before availableFund and totalEquity are recomputed with the new
		// counts.
		if (done) {
			IndexPair record = new IndexPair();
			record.setFirst(activity.trainingView.getCurrentIndex());
			record.setSecond(action);
			activity.tradeRecords.add(record);
			activity.changed = true;
			activity.usedFund += activity.unitCost;
			activity.deposit = (int) ((activity.buyCount + activity.sellCount) * price * AppConfig.cacheDuration
					* AppConfig.ratioThreshold);
			activity.floatingProfit = activity.calcFloatingProfit(price);
			activity.initialFund += activity.lastProfit;
			activity.availableFund = activity.initialFund - activity.deposit - activity.usedFund;
			activity.totalEquity = activity.availableFund + activity.deposit + activity.floatingProfit;
			activity.refreshHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Pushes indicatorLines to the view as they are, null included, whenever the view exists.
	 */
	static void applyIndicators(TrainingActivity activity) {
		if (activity.trainingView != null) {
			activity.trainingView.setSummaries(activity.indicatorLines);
		}
	}

	/**
	 * Lets package code drive the private setButtonState.
	 */
	static void applyButtonState(TrainingActivity activity, int state) {
		activity.setButtonState(state);
	}

	/**
	 * 计算浮动盈亏
	 * 
	 * @param curPrice
	 *            当前价格
	 */
	final int calcFloatingProfit(float curPrice) {
		float buyProfit = 0;
		float sellProfit = 0;
		int i;
		for (i = 0; i < buyPrices.size(); i++) {
			buyProfit += (curPrice - (float) (Float) buyPrices.get(i));
		}
		for (i = 0; i < sellPrices.size(); i++) {
			sellProfit += ((float) (Float) sellPrices.get(i) - curPrice);
		}
		return (int) ((buyProfit + sellProfit) * AppConfig.cacheDuration);
	}
	/**
	 * Revalues the account at a new price without touching positions, usedFund or initialFund,
	 * keeping the same relations trade leaves: availableFund = initialFund - deposit - usedFund
	 * and totalEquity = availableFund + deposit + floatingProfit.
	 */
	public final void refreshAccount(float curPrice)
	{
		deposit = (int) ((buyCount + sellCount) * curPrice
				* AppConfig.cacheDuration * AppConfig.ratioThreshold);
		floatingProfit = calcFloatingProfit(curPrice);
		availableFund = initialFund - deposit - usedFund;
		totalEquity = availableFund + deposit+floatingProfit;
		refreshHandler.sendEmptyMessage(0);
	}
	
	
	/**
	 * changed is set by every completed trade and stays set until a caller clears it, so a reader
	 * can tell whether tradeRecords has grown since its last check.
	 */
	public final boolean hasChanged()
	{
		return changed;
	}
	public final void clearChanged()
	{
		changed = false;
	}
	/**
	 * Returns the live list, not a copy, so later trades show up in it.
	 */
	public final ArrayList getTradeRecords()
	{
		return tradeRecords;
	}
	
	/**
	 * Same 23dp pad as getChartHeight, added to the title layout alone.
	 */
	public final int getTitleHeight() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		float pad =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23,
				getResources().getDisplayMetrics());		 
		int h = titleLayout.getHeight()+(int)pad; 		 
		return h ;
	}
	
	boolean changed = false;
	/* 模拟交易当前日期 */
	String currentDate = "";
	String previousDate = "";
	
	ArrayList positionRecords = null;
	ArrayList tempList = null;
 
	
	/**
	 * Account state; the three fund fields all start at AppConfig.volumeThreshold, and trade and
	 * refreshAccount keep them consistent.
	 */
	int buyCount = 0;
	int sellCount = 0;
	int totalEquity = AppConfig.volumeThreshold;
	int availableFund = AppConfig.volumeThreshold;
	int floatingProfit = 0;
	int deposit = 0;
	int usedFund =0;
	int unitCost  = 0;
	int commission =0;
	int initialFund = AppConfig.volumeThreshold;
	int lastProfit = 0;
	//交易记录
	ArrayList tradeRecords = null;
    Summary[] indicatorLines; 

    /**
     * Index-aligned with buttonLabels; both icon arrays have the six entries that initButtons and
     * setButtonState index.
     */
    int[] normalIcons = new int[]{R.drawable.menu_buy,R.drawable.menu_cancel,R.drawable.menu_deal,R.drawable.menu_delegate,R.drawable.reset_bg_3,R.drawable.refresh};

    int[] pressedIcons = new int[]{R.drawable.menu_buy_pressed,R.drawable.menu_cancel_pressed,R.drawable.menu_deal_pressed,R.drawable.menu_delegate_pressed,R.drawable.reset_bg_3_pressed,R.drawable.refresh};
   
   /**
    * Labels 0 to 3 follow the same order as trade's action codes (buy open, sell close, sell open,
    * buy close), and 4 and 5 are start and back.
    */
   private String[] buttonLabels = {"买入\n开仓","卖出\n平仓","卖出\n开仓","买入\n平仓","开始","返回"};

   
    private int buttonIcons[] = null;
    private int buttonEnabled[] = null;	
   
    
    
	/**
	 * Every slot first gets flag 0 and its normal icon, then slots 0 to 3 switch to their pressed
	 * icons and flag 1, leaving start and back at 0. One column per label puts all six buttons in
	 * a single row. buttonGrid must already be found, and this must run before setButtonState,
	 * which writes into buttonAdapter.
	 */
	private void initButtons() {
		buttonEnabled = new int[buttonLabels.length];
		for(int i=0;i<buttonEnabled.length;i++)
			buttonEnabled[i] = 0;
		
		buttonIcons = new int[buttonLabels.length];
		for(int i=0;i<buttonIcons.length;i++)
		{
			buttonIcons[i] = normalIcons[i];
		}
		
		buttonIcons[0] = pressedIcons[0];
		buttonEnabled[0] = 1;
		for(int i =1 ;i<4;i++)
		{
			buttonIcons[i] = pressedIcons[i];
			buttonEnabled[i] = 1;
		}
		
    	 buttonGrid.setNumColumns(buttonLabels.length);  
    	 buttonAdapter = new MenuAdapter(this,this,buttonLabels,buttonIcons,buttonEnabled);
    	 buttonGrid.setAdapter(buttonAdapter);
    	 buttonGrid.setOnItemClickListener(itemClickListener);
	}

   /**
    * States 0 to 3 set the random and setup buttons and the icon and flag of each grid slot. In
    * state 0 all six flags are 1. In state 1 random and setup are enabled and only the four trade
    * slots are 1. In state 2 the open slots 0 and 2 and back are 0. State 3 sets every slot but
    * back to 1. Any other value changes nothing.
    */
   private void setButtonState(int state)
   {
	if(state ==0 )
	{
		randomButton.setTextColor(Color.GRAY);
  	    randomButton.setEnabled(false);
  	    setupButton.setTextColor(Color.GRAY);	
  	    setupButton.setEnabled(false);
	  	buttonAdapter.icons[0] = pressedIcons[0];
	    buttonAdapter.flags[0] = 1;
	    buttonAdapter.icons[2] = pressedIcons[2];
	    buttonAdapter.flags[2] = 1;
	  	buttonAdapter.icons[1] =  pressedIcons[1];
	  	buttonAdapter.flags[1] = 1;
	    buttonAdapter.icons[3] = pressedIcons[3];
	    buttonAdapter.flags[3] = 1;
	    
	  	buttonAdapter.icons[4] = normalIcons[4];
	    buttonAdapter.flags[4] = 1;
	    buttonAdapter.icons[5] = normalIcons[5];
	    buttonAdapter.flags[5] = 1;
	    
	    
	  	// Setting the same adapter again makes the grid rebuild its items from the updated icons
	  	// and flags.
	  	buttonGrid.setAdapter(buttonAdapter);	  
	}
	//可以开始
	if(state ==1 )
	{
		randomButton.setTextColor(0xFFFFCCCC);
  	    randomButton.setEnabled(true);
  	  setupButton.setTextColor(0xFFFFCCCC);
  	  setupButton.setEnabled(true);
  	  
  	buttonAdapter.icons[0] = pressedIcons[0];
    buttonAdapter.flags[0] = 1;
    buttonAdapter.icons[2] = pressedIcons[2];
    buttonAdapter.flags[2] = 1;
  	buttonAdapter.icons[1] =  pressedIcons[1];
  	buttonAdapter.flags[1] = 1;
    buttonAdapter.icons[3] = pressedIcons[3];
    buttonAdapter.flags[3] = 1;
    
  	buttonAdapter.icons[4] = normalIcons[4];
    buttonAdapter.flags[4] = 0;
    buttonAdapter.icons[5] = normalIcons[5];
    buttonAdapter.flags[5] = 0;
	    
    buttonGrid.setAdapter(buttonAdapter);
	}
	//在播放
	if(state ==2 )
	{
	
		randomButton.setTextColor(Color.GRAY);
	    randomButton.setEnabled(false);
	    setupButton.setTextColor(Color.GRAY);
	    setupButton.setEnabled(false);
	    
	    buttonAdapter.icons[0] = normalIcons[0];
	    buttonAdapter.flags[0] = 0;
	    buttonAdapter.icons[2] = normalIcons[2];
	    buttonAdapter.flags[2] = 0;
	  	buttonAdapter.icons[1] =  pressedIcons[1];
	  	buttonAdapter.flags[1] = 1;
	    buttonAdapter.icons[3] = pressedIcons[3];
	    buttonAdapter.flags[3] = 1;
	    
	  	buttonAdapter.icons[4] = pressedIcons[4];
	    buttonAdapter.flags[4] = 1;
	    buttonAdapter.icons[5] = normalIcons[5];
	    buttonAdapter.flags[5] = 0;
	    
			buttonGrid.setAdapter(buttonAdapter);
	}
	
	if(state ==3 )
	{
		randomButton.setTextColor(Color.GRAY);
  	    randomButton.setEnabled(false);
  	    setupButton.setTextColor(Color.GRAY);
  	    setupButton.setEnabled(false);
  	    
	  	buttonAdapter.icons[0] = pressedIcons[0];
	    buttonAdapter.flags[0] = 1;
	    buttonAdapter.icons[2] = pressedIcons[2];
	    buttonAdapter.flags[2] = 1;
	  	buttonAdapter.icons[1] =  pressedIcons[1];
	  	buttonAdapter.flags[1] = 1;
	    buttonAdapter.icons[3] = pressedIcons[3];
	    buttonAdapter.flags[3] = 1;	    
	  	buttonAdapter.icons[4] = pressedIcons[4];
	    buttonAdapter.flags[4] = 1;
	    buttonAdapter.icons[5] = normalIcons[5];
	    buttonAdapter.flags[5] = 0;
	    buttonGrid.setAdapter(buttonAdapter);
	}
   }	
    Handler dayDataHandler = null;
   /**
     * 请求历史数据
     */
     final void requestData() {
         // 加载进度条
     	AppState.loadingView.show();
         
         // 历史数据开始时间为当前日期往前推若干天，最早为20130503
         int historyDays = AppConfig.sizeSmall;

         Calendar start = Calendar.getInstance();
         start.add(Calendar.DAY_OF_YEAR, -1 * historyDays);
         String startDate = DateUtil.formatDate(start);
         if(Integer.valueOf(startDate).intValue()<20130503)
         {
        	 startDate = "20130503";
         }
         // 历史数据结束时间为当前日期
         Calendar end = Calendar.getInstance();

         String endDate = DateUtil.formatDate(end);

		RequestBuilder.requestMinuteData(AppState.currentMarket, stock.getStockCode(), period, startDate, endDate,
				dayDataHandler);
     }

	/**
	 * The launching intent must carry a "bundle" extra holding a serialisable "stock"; without it
	 * the code throws before any view is bound. The shared bottom menu, bottom info and title bar
	 * are hidden. The text views start from the field defaults: zero counts and funds from
	 * AppConfig.volumeThreshold.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.training_page);
		// NOSENSOR keeps the orientation from following the device sensor.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		Intent it = this.getIntent();
		Bundle bundle = it.getBundleExtra("bundle");
		stock = (StockInfo) bundle.getSerializable("stock");
		
		AppState.bottomMenu.setVisibility(View.GONE);
		AppState.bottomInfo.setVisibility(View.GONE);
		AppState.bottomInfo.stop();
		AppState.titleBar.setVisibility(View.GONE);
		
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
		buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);
		setupLayout = (LinearLayout) findViewById(R.id.setup_layout);
		zoomLayout = (LinearLayout) findViewById(R.id.zoom_layout);

		dateView = (TextView) findViewById(R.id.date_tv);
        
		// currentDate is still empty here, so the date view starts blank.
		dateView.setText(currentDate);
		stockNameView = (TextView) findViewById(R.id.if_name);
		stockNameView.setText(stock.getStockName());
		buyRemainView = (TextView) findViewById(R.id.buy_remain);
		buyRemainView.setText(String.valueOf(buyCount));
		sellRemainView = (TextView) findViewById(R.id.sell_remain);
		sellRemainView.setText(String.valueOf(sellCount));
		customerRightView = (TextView) findViewById(R.id.customer_right);
		customerRightView.setText(String.valueOf(totalEquity));		 
	 	//有效资金
		validFundView = (TextView) findViewById(R.id.valid_fund);
		validFundView.setText(String.valueOf(availableFund));
	 	//浮动盈亏
		floatingProfitView = (TextView) findViewById(R.id.floating_profit);
		floatingProfitView.setText(String.valueOf(floatingProfit));
	 	//履约保证金
		depositView = (TextView) findViewById(R.id.deposit);
		depositView.setText(String.valueOf(deposit));
		
		//日期设置
		dateEditText = (EditText) findViewById(R.id.date_et);
		dateEditText.clearFocus();
		//快慢进
		  fastSlowButton = (Button)findViewById(R.id.fast_slow);
		  fastSlowButton.setOnClickListener(new TrainingSpeedToggleListener(this));
		
		//分割线
		dividerView = (View) findViewById(R.id.divider0);
		buttonGrid = (GridView) findViewById(R.id.btnbar);
		buttonGrid.setPadding(0, 0, 0, 0);
		buttonGrid.setDrawSelectorOnTop(false);
		buttonGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		buttonGrid.setFocusable(true);
	 
        initButtons(); 
		//日期选择
		selectDateView = (SelectDateView)findViewById(R.id.selectview);
		trainingView  = (TrainingView) findViewById(R.id.trainingview);
	  
		// These start hidden; getChartHeight still adds their current heights.
		setupLayout.setVisibility(View.GONE);
		dividerView.setVisibility(View.GONE);
		 
		selectDateView.setVisibility(View.GONE);
		

		Button rectOnOff = (Button) findViewById(R.id.rect_onoff);
		rectOnOff.setOnClickListener(new TrainingWarningToggleListener(this,rectOnOff));
		
		zoomInView = (ImageView) findViewById(R.id.zoomIn);
		zoomOutView = (ImageView) findViewById(R.id.zoomOut);

		zoomInView.setOnClickListener(new ForwardClickListener(this));
		
		zoomOutView.setOnClickListener(new BackClickListener(this));
		
		// These two buttons are the ones setButtonState enables and disables.
		setupButton = (Button) findViewById(R.id.setup);
		setupButton.setOnClickListener(new ToggleTrainingClickListener(this));
		randomButton = (Button) findViewById(R.id.random);
		randomButton.setOnClickListener(new StartTrainingClickListener(this));
		
		 	
		Log.d(logTag,logTag+":"+"         intial view");
		
		 // Posted last, once every view and the button grid exist; the message is handled later on
		 // the handler's looper, not inside this call.
		 initHandler.sendEmptyMessage(0);
	}
	int selectedIndex = -1;
	boolean pendingReload = false;
	/**
	 * Stays false until startTraining sets it; prepareChartData passes it to KLineDataCompute2.
	 */
	boolean indexEnabled = false;
	
	@Override
	protected void onStop() {
		System.gc();
		super.onStop();
	}
   
   ImageView zoomInView;
   ImageView zoomOutView;

   /**
    * 缩小
    */
   protected final boolean zoomOut() {

		zoomInView.setEnabled(true);
		if (chartData.points == null || chartData.points.size() == 0) {
			return false;
		}
		chartData.selectedIndex = -1;
		if (chartData.maxLength > 2) {
			chartData.maxLength -= 2;
			if (chartData.maxLength <= 2) {
				zoomOutView.setEnabled(false);
			}
			return true;
		}
		return false;
	}

   /**
    * 放大
    */
   protected final boolean zoomIn() {
		zoomOutView.setEnabled(true);
		
		if (chartData.points == null || chartData.points.size() == 0) {
			return false;
		}
		 chartData.selectedIndex = -1;
		if (chartData.maxLength < 14) {
			chartData.maxLength += 2;
			if(chartData.maxLength>=14)
			{	
				
				zoomInView.setEnabled(false);

			}
			 return true;
		}
		return false;
	}

@Override
protected void onPause() {
	Log.d(logTag,logTag+":       OnPause...............");
	
	 AppState.bottomInfo.setVisibility(View.VISIBLE);
	AppState.bottomInfo.start();
	super.onPause();
}

@Override
protected void onResume()
{
	super.onResume();
}


@Override
public void onDestroy()
{
	Log.d(logTag,logTag+":       OnDestroy...............");
	 // Releases the data and handlers at destroy, since nothing assigns them again on resume.
	 stockDataHandler = null;
	 cachedHandler = null;
	 indexDataHandler = null;
		 orderHandler = null;
	    buyPrices = null;
	     sellPrices = null;
	   
		positionRecords = null;
		tempList = null;		 
		  
		tradeRecords = null;
		chartData = null;
		dataList = null;
		 
	System.gc();
	super.onDestroy();
}
}
