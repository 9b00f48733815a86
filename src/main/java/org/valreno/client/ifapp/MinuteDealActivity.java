/*
 * A Fragment that shows the minute-by-minute chart of one entry from AppState.stockSetManager,
 * with a forecast panel, a price bar, add and delete buttons and two or three tabs. onCreateView
 * finds the views, builds one Handler subclass per kind of reply, each holding this fragment, and
 * posts to initHandler. The request methods pass those handlers to RequestBuilder or HttpRequest,
 * so replies come back as messages. checkDeal waits on the three isFinished flags before posting
 * the alert result. Three Timer/TimerTask pairs drive delayed work: resetTimers runs on pause and
 * reload, and cancelTasks and clearFields run on teardown.
 */
package org.valreno.client.ifapp;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.ui.ForecastPriceView;
import org.valreno.client.ui.mline.MinDealPriceBar;
import org.valreno.client.ui.mline.MinuteDealView;
import org.valreno.client.util.HttpRequest;
import org.valreno.client.util.NotifyStockUtil;
import org.valreno.client.util.StockManager;
import org.valreno.data.PriceRecord;
import org.valreno.data.Holding;
import org.valreno.data.NamedCode;
import org.valreno.data.Summary;
import org.valreno.stock.StockInfo;

public class MinuteDealActivity extends Fragment
{
	/**
	 * Static and assigned the same array reference as AppConfig.lineColors, so a write to an
	 * element through either name changes both.
	 */
	public static int[] priceColors = AppConfig.lineColors;
	ForecastPriceView forecastView;
	MinuteDealView minuteView;
	int viewWidth;
	private MinDealPriceBar priceBar;
	Button addButton, delButton;
	Button tabButtons[];
	/**
	 * Parallel to tabButtons by index; the setup methods leave exactly one entry true, and
	 * selectTab keeps it that way.
	 */
	boolean tabSelected[];
	GestureDetector gestureDetector;
	Holding forecastData;
	private View rootView;

	/**
	 * Position in AppState.stockSetManager.getItems(), parsed in onCreateView from the "index"
	 * argument; initStock reads the stock at this position.
	 */
	int stockIndex;
	LinearLayout bottomLeftLayout;
	LinearLayout bottomRefreshLayout;
	LinearLayout bottomRightLayout;

	/**
	 * Refresh and quote tasks are MinuteRepeatTask runs scheduled 7000 ms ahead; the timeout task
	 * is a MinuteRefreshTask scheduled 60000 ms ahead; each is one-shot.
	 */
	TimerTask refreshTask, timeoutTask, quoteTask;
	Timer refreshTimer, timeoutTimer, quoteTimer;
	StockInfo stock;
	String tag = "MinuteDealActivity";

	Handler minuteHandler = null, dealHandler = null, dealDataHandler = null, detailHandler = null, priceHandler = null, checkHandler = null;
	private boolean pending = false;
	ArrayList minDeals = null, priceList = null;
	/**
	 * -1 until initStock copies the stock's type; 1, 2 and 3 choose the tab layout, and only 2
	 * lets requestDeals send anything.
	 */
	int marketType = -1;
	Handler seasonHandler = null;
	private Handler initHandler = null;
	private Handler refreshHandler = null;
	Handler redrawHandler = null;


	Handler syncHandler = null;

	/**
	 * checkDeal proceeds only when all three are true; onResume clears all three, reload clears
	 * only the one-minute flag.
	 */
	boolean isFinishedSeason = false;
	boolean isFinishedFprice = false;
	boolean isFinishedOneMinute = false;
	Summary forecast = null;

	/**
	 * The map must be Serializable at runtime or the cast throws, and it must hold a numeric
	 * string under "index" for onCreateView's Integer.valueOf.
	 */
	public static MinuteDealActivity newInstance(final Map map) {
		MinuteDealActivity f = new MinuteDealActivity();
		Bundle args = new Bundle();
		args.putSerializable("map", (Serializable) map);
		f.setArguments(args);
		return f;
	}

	void selectForecast(final int visibility) {
		forecastView.updateView(visibility);
	}

	void setDealList(final ArrayList list) {
		minuteView.setRawMinuteList(list);
	}

	// Highlights the tab at the given index and deselects the previously selected one
	void selectTab(final int index) {
		// Clicking the tab that is already selected changes nothing and posts no redraw.
		if (!tabSelected[index]) {
			// Only the first selected entry is cleared, which is enough because at most one is
			// ever true.
			for (int i = 0; i < tabButtons.length; i++)
			{
				if (tabSelected[i]) {
					tabButtons[i].setBackgroundResource(R.drawable.bg_minutebtn_normal);
					tabSelected[i] = false;
					break;
				}
			}
			tabSelected[index] = true;
			tabButtons[index].setBackgroundResource(R.drawable.bg_minutebtn_pressed);
			// The tab index is passed as the view type, so tab order must match minuteView's type
			// numbering.
			minuteView.setViewType(index);
			redrawHandler.sendEmptyMessage(0);
		}
	}

	void setMinuteList(final ArrayList list) {
		minuteView.setRawMinuteList(list);
	}

	final void setupTwoTabs() {
		tabButtons = new Button[2];
		tabSelected = new boolean[2];
		tabButtons[0] = (Button) rootView.findViewById(R.id.baojia);
		tabButtons[1] = (Button) rootView.findViewById(R.id.mingxi);
		// Each tab is one and a half ninths of the width minus 1 px; for viewWidth 720 that is 80
		// + 40 - 1 = 119, so two tabs fill about the same span as three.
		final int buttonWidth = viewWidth / 9 + (viewWidth / 9) / 2 - 1;
		for (int i = 0; i < tabButtons.length; i++)
		{
			tabSelected[i] = false;
			tabButtons[i].setWidth(buttonWidth);
			tabButtons[i].setOnClickListener(new DealTabClickListener(this));
		}
		tabButtons[0].setBackgroundResource(R.drawable.bg_minutebtn_pressed);
		tabSelected[0] = true;
		tabButtons[1].setBackgroundResource(R.drawable.bg_minutebtn_normal);
		tabSelected[1] = false;
	}

	final void setupThreeTabs() {
		tabButtons = new Button[3];
		tabSelected = new boolean[3];
		tabButtons[0] = (Button) rootView.findViewById(R.id.baojia);
		tabButtons[1] = (Button) rootView.findViewById(R.id.mingxi);
		tabButtons[2] = (Button) rootView.findViewById(R.id.fivedang);
		// For viewWidth 720 each of the three tabs is 80 - 1 = 79 px.
		final int buttonWidth = viewWidth / 9 - 1;
		for (int i = 0; i < tabButtons.length; i++)
		{
			tabSelected[i] = false;
			tabButtons[i].setWidth(buttonWidth);
			tabButtons[i].setOnClickListener(new DealFiveTabClickListener(this));
		}
		tabButtons[0].setBackgroundResource(R.drawable.bg_minutebtn_pressed);
		tabSelected[0] = true;
		tabButtons[1].setBackgroundResource(R.drawable.bg_minutebtn_normal);
		tabSelected[1] = false;
		tabButtons[2].setBackgroundResource(R.drawable.bg_minutebtn_normal);
		tabSelected[2] = false;
	}

	/**
	 * Fresh Timer objects are made here after cancelling the old ones, and marketType goes back
	 * to -1 so type-gated requests such as requestDeals stay idle until initStock runs again.
	 */
	final void resetTimers() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
		}
		// A cancelled Timer can no longer schedule, so a fresh one must replace it; quoteTimer and
		// quoteTask are left running here and are stopped only by cancelTasks.
		timeoutTimer = new Timer();
		timeoutTask = null;
		if (refreshTimer != null) {
			refreshTimer.cancel();
		}
		refreshTimer = new Timer();
		refreshTask = null;
		marketType = -1;
		pending = false;
		minDeals = null;
		minDeals = null;
	}

	/**
	 * Drops the references to views, handlers, timers and data once the view or the fragment is
	 * torn down; loadingHandler, errorHandler and checkHandler keep their values.
	 */
	private void clearFields() {
		minuteHandler = null;
		dealHandler = null;
		dealDataHandler = null;
		detailHandler = null;
		priceHandler = null;
		minDeals = null;

		bottomLeftLayout = null;
		bottomRefreshLayout = null;
		bottomRightLayout = null;

		forecastView = null;
		minuteView = null;
		priceBar = null;
		addButton = null;
		delButton = null;
		tabButtons = null;
		tabSelected = null;
		gestureDetector = null;
		refreshHandler = null;
		redrawHandler = null;
		syncHandler = null;
		seasonHandler = null;
		forecastData = null;
		priceList = null;

		rootView = null;

		// Timers are cancelled before their fields are nulled, so no background task is left
		// running; cancelTasks checks each field for null, so a second call from onDestroy after
		// onDestroyView has no further effect.
		cancelTasks();
		refreshTask = null;
		timeoutTask = null;
		quoteTask = null;
		refreshTimer = null;
		timeoutTimer = null;
		quoteTimer = null;
		initHandler = null;

	}

	final TimerTask createQuoteTask() {

		return new MinuteRepeatTask(this);

	}

	void requestDeals() {
		// Asks for AppConfig.defaultIndexCode, not the stock on screen, and the reply goes to
		// dealHandler.
		if (marketType == 2) {
			RequestBuilder.requestRealtimeData(AppState.currentMarket, AppConfig.defaultIndexCode, dealHandler);
		}
	}

	void requestDealData() {
		// The loading message is posted before the request starts; stock must already be set by
		// initStock.
		loadingHandler.sendEmptyMessage(0);
		String market = AppState.currentMarket;
		String code = stock.getStockCode();
		Handler handler = dealDataHandler;
		String digest = RequestBuilder.computeDigest(code, AppState.userFlag);
		// Row one holds the field names and row two the values in the same column order; userFlag
		// is both the digest input and the DeviceId value.
		String[][] params = {{"Degist", "DeviceId", "ReqType", "Code", "Market"},
				{digest, AppState.userFlag, "RtDealData", code, market}};
		HttpRequest.post(AppConfig.serviceUrl, params, handler);
	}

	/**
	 * After the one-minute list has arrived: futures also fetch the HS300 reference quote, and
	 * the 60 s refresh of the list is armed again.
	 */
	static void updateDealView(MinuteDealActivity activity) {
		activity.requestDeals();
		activity.scheduleTimeout();
	}

	void requestDetail() {
		// One-minute data for the current stock; the reply goes to detailHandler.
		RequestBuilder.requestRtOneMinute(AppState.currentMarket, stock.getStockCode(), detailHandler);
	}

	void scheduleTimeout() {
		// Cancelling the previous task keeps at most one 60 s timeout pending; the timer is
		// rebuilt if cancelTasks has set it to null.
		if (timeoutTask != null) {
			timeoutTask.cancel();
		}
		if (timeoutTimer == null) {
			timeoutTimer = new Timer();
		}
		timeoutTask = new MinuteRefreshTask(this);
		timeoutTimer.schedule(timeoutTask, 60000L);
	}

	// Polls until forecast, season and one-minute data are loaded, then reports whether the check matched
	void checkDeal() {
		// The first element of priceList is the deal passed to the alert check; an empty or
		// missing list, or a null first element, goes straight to errorHandler.
		if (priceList != null && priceList.size() != 0) {
			PriceRecord deal = (PriceRecord) priceList.get(0);
			if (deal != null) {
				int count = 0;
				// The flags are checked at most 100 times with 100 ms sleeps between them (count
				// 101 posts the error), so the calling thread blocks for up to about 10 s.
				while (true) {
					count++;
					System.out.println(tag + "...........     count=" + count + "     isFinishedOfFprice=" + isFinishedFprice
							+ "    isFinishedOfSeason=" + isFinishedSeason + "    isFinishedOfOneMinute=" + isFinishedOneMinute);
					if (count > 100) {
						errorHandler.sendEmptyMessage(0);
						return;
					}
					if (isFinishedFprice && isFinishedSeason && isFinishedOneMinute) {
						redrawHandler.sendEmptyMessage(0);
						// If either forecast or forecastData is null the alert check is skipped
						// and the result counts as not triggered.
						boolean triggered = forecast != null && forecastData != null
								? NotifyStockUtil.checkAlert(stock, forecast, forecastData.getFrozen(), deal) : false;
						// what is 1 when the alert triggered and 0 otherwise; checkHandler reads
						// it.
						Message message = new Message();
						message.what = 0;
						if (triggered) {
							message.what = 1;
						}
						checkHandler.sendMessage(message);
						return;
					}
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			errorHandler.sendEmptyMessage(0);
		} else {
			errorHandler.sendEmptyMessage(0);
		}
	}

	void scheduleRefresh() {
		// Same pattern as scheduleTimeout, with a 7 s delay; scheduleQuote below does the same on
		// its own timer, so the two can both be pending at once.
		if (refreshTask != null) {
			refreshTask.cancel();
		}
		if (refreshTimer == null) {
			refreshTimer = new Timer();
		}
		refreshTask = createQuoteTask();
		refreshTimer.schedule(refreshTask, 7000L);
	}

	void scheduleQuote() {
		if (quoteTask != null) {
			quoteTask.cancel();
		}
		if (quoteTimer == null) {
			quoteTimer = new Timer();
		}
		quoteTask = createQuoteTask();
		quoteTimer.schedule(quoteTask, 7000L);
	}

	void initStock() {
		// The buttons are enabled here for the first time, since onCreateView leaves them disabled
		// until a stock is known.
		NamedCode item = (NamedCode) AppState.stockSetManager.getItems().get(stockIndex);
		stock = new StockInfo(item.getCode(), item.getName());
		AppState.titleBar.setTitleText(stock.getStockName() + "-分时");
		AppState.bottomMenu.setupMenu(stock, 2);
		marketType = stock.getMarketType();
		minuteView.setStock(stock);
		addButton.setEnabled(true);
		delButton.setEnabled(true);
		// For the marketJj type, membership comes from the watch list; for marketHs, from the
		// self-selected list; for any other type the stock counts as absent and the add button
		// shows.
		boolean inList = AppState.currentType.equalsIgnoreCase(PrefKeys.marketHs)
				? StockManager.isInSelfStocks(stock.getStockCode()) : false;
		if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketJj)
				? StockManager.isInWatchStocks(stock.getStockCode()) : inList) {
			delButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
		} else {
			addButton.setVisibility(View.VISIBLE);
			delButton.setVisibility(View.GONE);
		}
		// Type 2 shows two tabs, type 3 shows three, and type 1 builds three but hides them; any
		// other value leaves the tabs as they were.
		if (marketType == 2) {
			setupTwoTabs();
			for (int i = 0; i < tabButtons.length; i++) {
				tabButtons[i].setVisibility(View.VISIBLE);
			}
		}
		if (marketType == 3) {
			setupThreeTabs();
			for (int i = 0; i < tabButtons.length; i++) {
				tabButtons[i].setVisibility(View.VISIBLE);
			}
		}
		if (marketType == 1) {
			setupThreeTabs();
			for (int i = 0; i < tabButtons.length; i++) {
				tabButtons[i].setVisibility(View.GONE);
			}
		}
	}

	void loadForecast() {
		// Funds have no forecast and count as loaded at once.
		if (stock.isFund()) {
			forecast = null;
			forecastView.setForecast(forecast);
			selectForecast(0);
			isFinishedFprice = true;
		} else {
			if (AppState.varietyList != null) {
				// Only the first entry of AppState.varietyList is compared, case-insensitively; on
				// a match it is reused with no request, otherwise the shared cache is dropped.
				if (((Summary) AppState.varietyList.get(0)).getCode().equalsIgnoreCase(stock.getStockCode())) {
					forecast = (Summary) AppState.varietyList.get(0);
					forecastView.setForecast(forecast);
					selectForecast(0);
					isFinishedFprice = true;
					return;
				}
				AppState.varietyList = null;
				forecast = null;
			}
			// Type 2 stocks and the two listed codes use the IF forecast request, every other
			// stock uses the general one, and replies go to priceHandler; isFinishedFprice stays
			// false on this path.
			if (stock.getMarketType() == 2) {
				RequestBuilder.requestIFForecastData(AppState.currentMarket, stock.getStockCode(), "", priceHandler);
			} else if (!stock.getStockCode().equalsIgnoreCase("SZ399300") && !stock.getStockCode().equalsIgnoreCase("SH000300")) {
				RequestBuilder.requestForecastData(AppState.currentMarket, stock.getStockCode(), "", priceHandler);
			} else {
				RequestBuilder.requestIFForecastData(AppState.currentMarket, stock.getStockCode(), "", priceHandler);
			}
		}
	}

	void loadSeason() {
		// Same cache-or-request pattern as loadForecast, using AppState.varietyResult and
		// seasonHandler.
		if (AppState.varietyResult != null) {
			if (AppState.varietyResult.getCode().equalsIgnoreCase(stock.getStockCode())) {
				forecastData = AppState.varietyResult;
				isFinishedSeason = true;
				return;
			}
			forecastData = null;
			AppState.varietyResult = null;
		}
		RequestBuilder.requestSeasonData(AppState.currentMarket, stock.getStockCode(), seasonHandler);
	}

	// Fits the minute view into the screen height left over by the bars around it
	void resizeMinuteView() {
		DisplayMetrics metrics = new DisplayMetrics();
		if (getActivity() == null) {
			Log.d(tag, "getActivity()==null");
		}
		if (getActivity().getWindowManager() == null) {
			Log.d(tag, "getActivity().getWindowManager()==null");
		}
		if (getActivity().getWindowManager().getDefaultDisplay() == null) {
			Log.d(tag, "getActivity().getWindowManager().getDefaultDisplay()==null");
		}
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Resources resources = getResources();
		// The 23 dp gap is truncated to whole pixels before the title and price bar heights are
		// added.
		float topHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23.0F, getResources().getDisplayMetrics())
				+ resources.getDimensionPixelSize(R.dimen.titlebar_height)
				+ resources.getDimension(R.dimen.pricebar_height);
		int usedHeight = (int) (resources.getDimensionPixelSize(R.dimen.bottominfo_height) + topHeight
				+ AppState.bottomMenu.getHeight());
		if (AppState.rootLayout != null) {
			usedHeight += AppState.rootLayout.getHeight();
		}
		// Unless it is GONE, the forecast view's height is subtracted, even when it is INVISIBLE.
		int totalHeight = forecastView.getVisibility() != View.GONE ? usedHeight + forecastView.getHeight() : usedHeight;
		// For example, with heightPixels 1280, 400 px used and a 100 px forecast view, the chart
		// gets 1280 - 500 - 15 = 765 px.
		int viewHeight = metrics.heightPixels - totalHeight - 15;
		minuteView.setSize(viewWidth, viewHeight);
	}

	void checkPendingNotice() {
		// Applies a pending notice only if it is for this stock and has a nonzero buy or sell
		// point; it is cleared afterwards so it takes effect once.
		if (AppState.notifyResultVO != null && stock.getStockCode().equalsIgnoreCase(AppState.notifyResultVO.getCode())
				&& (AppState.notifyResultVO.getBuyPoint() != 0 || AppState.notifyResultVO.getSellPoint() != 0)) {
			AppState.bottomMenu.setupMenu(stock, 2);
			NotifyStockUtil.saveFilters(getActivity());
			AppState.notifyResultVO = null;
		}
		// Posted whether or not a notice was applied.
		errorHandler.sendEmptyMessage(0);
	}

	public final void reload() {

		// Timers are reset first so a stale timeout or refresh cannot fire while the data reloads.
		resetTimers();
		if (!AppState.checkResultOfVarCode)
			forecastView.setVisibility(View.GONE);
		if (forecastView.getVisibility() != View.GONE)
			selectForecast(-1);

		// minDeals was just nulled by resetTimers, so the chart's raw list is cleared before the
		// redraw.
		setDealList(minDeals);
		redrawHandler.sendEmptyMessage(0);
		isFinishedOneMinute = false;
		refreshHandler.sendEmptyMessage(0);

	}

	public final float getMinuteScale() {
		return minuteView.getSelectedX();
	}

	public final void requestRedraw() {
		// clearFields nulls refreshHandler, so a call after teardown does nothing.
		if (refreshHandler != null)
			refreshHandler.sendEmptyMessage(0);
	}

	public final void cancelTasks() {
		// Fields are nulled after cancel, so the schedule methods create new timers the next time
		// they run.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
		if (quoteTimer != null) {
			quoteTimer.cancel();
			quoteTimer = null;
		}

		if (quoteTask != null) {
			quoteTask.cancel();
			quoteTask = null;
		}

	}

	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@SuppressWarnings("unchecked")
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		Log.v(tag, "onCreateView.......");

		// The view pager supplies layout params only; attachToRoot is false, so the fragment
		// manager adds the view.
		this.rootView = inflater.inflate(R.layout.minute_deal_line, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);

		ViewGroup parent = (ViewGroup) this.rootView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
			Log.v(tag, "移除已存在的View.........");
		}

		gestureDetector = new GestureDetector(getActivity(), new DealGestureListener(this));

		viewWidth = AppState.screenWidth;
		final Map params = (Map) getArguments().getSerializable("map");
		// Integer.valueOf throws NumberFormatException if the argument is not numeric.
		stockIndex = Integer.valueOf((String) params.get("index"));
		Log.v(tag, "onCreate............................stocklist_index=" + stockIndex + "   code="
				+ ((NamedCode) AppState.stockSetManager.getItems().get(stockIndex)).getName());

		bottomRefreshLayout = (LinearLayout) this.rootView.findViewById(R.id.bottom_refresh);
		bottomLeftLayout = (LinearLayout) this.rootView.findViewById(R.id.bottom_left);
		bottomRightLayout = (LinearLayout) this.rootView.findViewById(R.id.bottom_right);

		// With a weight sum of 3 and weights 1 and 2, the left layout gets one third of the row
		// and the right one gets two thirds.
		bottomRefreshLayout.setWeightSum(3);
		bottomLeftLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		bottomRightLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2));

		addButton = (Button) this.rootView.findViewById(R.id.add_btn);
		delButton = (Button) this.rootView.findViewById(R.id.del_btn);
		// Disabled until initStock has decided which of the two applies.
		addButton.setEnabled(false);
		delButton.setEnabled(false);
		addButton.setOnClickListener(new DealAddClickListener(this));
		delButton.setOnClickListener(new DealDeleteClickListener(this));

		((Button) this.rootView.findViewById(R.id.btn_refresh)).setOnClickListener(new DealRefreshClickListener(this));

		forecastView = (ForecastPriceView) this.rootView.findViewById(R.id.forecast_view);

		priceBar = (MinDealPriceBar) this.rootView.findViewById(R.id.MinPriceBar);
		priceBar.setOnClickListener(new DealSendClickListener(this));

		Log.d(tag, "init_MinuteDealView");
		minuteView = (MinuteDealView) this.rootView.findViewById(R.id.minlineview);

		minuteView.setTextViews(priceBar.getPriceViews());
		minuteView.setOnTouchListener(touchListener);
		minuteView.setPriceBar(priceBar);
		AppState.titleBar.setPageType(PrefKeys.stockFundCode);
		AppState.contentLayout.setVisibility(View.VISIBLE);
		AppState.bottomMenu.setVisibility(View.VISIBLE);
		if (AppState.mainView != null)
			AppState.mainView.setVisibility(View.GONE);

		// Every handler field is assigned before initHandler is posted, so all of them exist when
		// its message is handled.
		detailHandler = new MinuteDealListHandler(this);
		dealDataHandler = new MinuteDealDataHandler(this);
		priceHandler = new MinuteTrendHandler(this);
		minuteHandler = new DealRefreshHandler(this);
		dealHandler = new DealListHandler(this);
		seasonHandler = new DealQuoteHandler(this);
		initHandler = new DealUpdateHandler(this);
		refreshHandler = new DealRedrawHandler(this);
		redrawHandler = new DealTableRefreshHandler(this);
		syncHandler = new DealClearHandler(this);
		checkHandler = new DealMessageHandler(this);
		initHandler.sendEmptyMessage(0);

		return rootView;
	}

	@Override
	public void onDestroy() {
		Log.d(tag, tag + ":       onDestroy..............stocklist_index=" + stockIndex);
		clearFields();
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		// Detaches the root view from its parent before clearFields drops the reference.
		ViewGroup parent = (ViewGroup) this.rootView.getParent();
		parent.removeView(this.rootView);

		Log.d(tag, tag + ":       onDestroyView..............stocklist_index=" + stockIndex);
		clearFields();
		System.gc();
	}

	@Override
	public void onPause() {
		Log.d(tag, tag + ":       OnPause..............stocklist_index=" + stockIndex);
		// Cancels the pending timeout and refresh tasks while the page is not visible.
		resetTimers();
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.d(tag, tag + ":       OnResume..............stocklist_index=" + stockIndex);
		// All three flags are cleared so checkDeal waits for data loaded after resuming.
		isFinishedSeason = false;
		isFinishedFprice = false;
		isFinishedOneMinute = false;
		super.onResume();
	}

	@Override
	public void onStop() {
		Log.d(tag, tag + ":       OnStop..............stocklist_index=" + stockIndex);
		System.gc();
		super.onStop();
	}

	View.OnTouchListener touchListener = new View.OnTouchListener() {
		public boolean onTouch(final View view, final MotionEvent event) {
			// Every touch on the chart goes to the gesture detector, and only events it consumes
			// are reported as handled.
			return gestureDetector.onTouchEvent(event);
		}
	};

	/**
	 * Field initialisers run at construction, so this handler and errorHandler exist before
	 * onCreateView and outlive clearFields.
	 */
	Handler loadingHandler = new DealCacheClearHandler(this);

	Handler errorHandler = new DealLoginHandler(this);
}
