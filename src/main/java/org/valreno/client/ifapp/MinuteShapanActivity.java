/*
 * Runs a one-stock minute "sandbox" chart screen as a Fragment, picking the stock by position from
 * the shared stock set and merging three inputs: forecast price, season data and minute bars.
 * Requests go out through RequestBuilder, each naming one of the Handler fields that onCreateView
 * builds, and the first step is queued on initHandler. The flags priceFinished, seasonFinished and
 * minuteFinished mark which inputs are ready, and drawWhenLoaded polls them before it draws. Two
 * one-shot Timers re-arm the price refresh (7 s) and the minute refresh (60 s). Static AppState
 * caches are reused when their code matches the current stock.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.ui.ForecastPriceView;
import org.valreno.client.ui.mline.MinShapanPriceBar;
import org.valreno.client.ui.mline.MinuteShapanView;
import org.valreno.client.util.NotifyStockUtil;
import org.valreno.client.util.StockManager;
import org.valreno.data.Holding;
import org.valreno.data.PriceRecord;
import org.valreno.data.NamedCode;
import org.valreno.data.Summary;
import org.valreno.stock.StockInfo;

public class MinuteShapanActivity extends Fragment {
	/**
	 * Array assignment copies the reference, so this shares one array with AppConfig.lineColors.
	 */
	public static int indexIds[] = AppConfig.lineColors;
	// 关联组件
	MinuteShapanView minuteView;
	Button addButton, delButton;
	GestureDetector gestureDetector;
	// 线程
	TimerTask priceTask, minuteTask;
	Timer priceTimer, minuteTimer;
	String tag = "MinuteShapanActivity";
	private View rootView;
	StockInfo stockItem;
	int stockIndex;
	Handler forecastHandler = null;
	Handler quoteHandler = null;
	Handler dataHandler = null;
	Handler minuteHandler = null;
	Holding seasonData = null;
	Handler orderHandler = null;
	/**
	 * Raw list read as PriceRecord items; drawWhenLoaded casts element 0 and passes the whole list
	 * to the chart.
	 */
	ArrayList minuteList = null;
	String codes[] = null;
	ArrayList dataList = null;
	/**
	 * Filled as a one-element array from the cached forecast; element 0 feeds the alert check in
	 * drawWhenLoaded.
	 */
	Summary[] priceData = null;
	/**
	 * Stays -1 until loadStock reads it from the stock; value 2 selects the paired-contract
	 * request paths in requestForecastPrice.
	 */
	int marketType = -1;
	private Handler initHandler = null;
	Handler refreshHandler = null;
	Handler drawHandler = null;
	Handler unusedHandler = null;
	Handler checkHandler = null;
	/**
	 * The three flags are cleared in onResume, and drawWhenLoaded draws only once all are true.
	 */
	boolean seasonFinished = false;
	boolean priceFinished = false;
	boolean minuteFinished = false;
	/**
	 * These three are built when the object is constructed, before onCreateView, unlike the
	 * Handler fields that onCreateView assigns.
	 */
	View.OnTouchListener touchListener = new ShapanTouchListener(this);
	Handler fetchHandler = new ShapanCacheClearHandler(this);
	Handler errorHandler = new MinuteShapanHandler(this);

	ForecastPriceView forecastView;
	private MinShapanPriceBar priceBar;
	private LinearLayout refreshBar;

	/**
	 * The map must really be Serializable, or the cast throws ClassCastException. It also needs a
	 * String "index" entry, which onCreateView parses as the stock position.
	 */
	public static MinuteShapanActivity newInstance(Map cc) {
		MinuteShapanActivity f = new MinuteShapanActivity();

		// Supply the map as an argument.
		Bundle args = new Bundle();
		args.putSerializable("map", (Serializable) cc);

		f.setArguments(args);

		return f;
	}

	/**
	 * The position goes to the forecast view: restartRefresh passes -1 and a cached forecast
	 * passes 0.
	 */
	void refreshViews(int indexPosition) {
		forecastView.updateView(indexPosition);
		minuteView.setPriceLevels(priceData);
	}

	void setMinuteList(ArrayList data) {
		minuteView.setData(data);
	}

	void moveCursor(int position) {
		// The chart is nulled by clearReferences, so a cursor move that arrives after teardown
		// does nothing.
		if (minuteView != null) {
			minuteView.setCursorIndex(position);
		}
	}

	/**
	 * Leaves fresh, unscheduled timers with no pending tasks, so the schedule methods can start
	 * from a clean state. Any timers and tasks held before are cancelled first.
	 */
	final void resetState() {
		stopRefresh();
		marketType = -1;
		dataList = null;
		// 启动分时价格数据请求线程
		minuteTimer = new Timer();
		minuteTask = null;
		// 启动分时价格数据请求线程
		priceTimer = new Timer();
		priceTask = null;
	}

	/**
	 * Timers stop first so no task fires into fields about to be nulled. stopRefresh null-checks
	 * each timer and task, so a second call, as onDestroyView then onDestroy make, does no harm.
	 */
	private void clearReferences() {
		stopRefresh();
		forecastHandler = null;
		quoteHandler = null;
		dataHandler = null;
		minuteHandler = null;
		seasonData = null;
		orderHandler = null;
		codes = null;
		dataList = null;
		priceData = null;
		refreshBar = null;
		forecastView = null;
		minuteView = null;
		priceBar = null;
		addButton = null;
		delButton = null;
		gestureDetector = null;
		rootView = null;
		priceTask = null;
		minuteTask = null;
		priceTimer = null;
		minuteTimer = null;
		initHandler = null;
		refreshHandler = null;
		drawHandler = null;
		unusedHandler = null;
		minuteList = null;
	}

	/**
	 * The order matters: timers are reset, the forecast is hidden when the check flag is false,
	 * and it is refreshed only while still visible. dataList is null after resetState, so the
	 * chart receives null data. minuteFinished is cleared so the next draw waits for new minute
	 * bars, and only then is the refresh started.
	 */
	void restartRefresh() {
		resetState();
		if (!AppState.checkResultOfVarCode) {
			forecastView.setVisibility(View.GONE);
		}
		if (forecastView.getVisibility() != View.GONE) {
			refreshViews(-1);
		}
		setMinuteList(dataList);
		drawHandler.sendEmptyMessage(0);
		minuteFinished = false;
		refreshHandler.sendEmptyMessage(0);
	}

	/**
	 * An index-futures code such as "SFIF…" becomes "SFIF…--" plus defaultIndexCode. Other codes
	 * pass unchanged. fetchHandler is signalled before the request goes out.
	 */
	void requestMinuteData() {
		// 股指期货代码需要附加合约
		String code = stockItem.getStockCode().startsWith("SFIF")
				? stockItem.getStockCode() + "--" + AppConfig.defaultIndexCode
				: stockItem.getStockCode();
		fetchHandler.sendEmptyMessage(0);
		RequestBuilder.requestRealtimeData(AppState.currentMarket, code, dataHandler);
	}

	/**
	 * After the minute bars have arrived: the latest realtime detail is fetched (the draw waits
	 * for it), and the 60 s minute refresh is armed again.
	 */
	static void onDataLoaded(MinuteShapanActivity activity) {
		activity.requestMinuteData();
		activity.scheduleMinuteTask();
	}

	void requestQuote() {
		RequestBuilder.requestRtOneMinute(AppState.currentMarket,
				stockItem.getStockCode(), quoteHandler);
	}

	/**
	 * Keeps at most one pending minute task by cancelling the last one. A cancelled Timer cannot
	 * schedule again, so stopRefresh nulls it and this rebuilds it. The task runs once, 60000 ms
	 * later.
	 */
	void scheduleMinuteTask() {
		if (minuteTask != null) {
			minuteTask.cancel();
		}
		if (minuteTimer == null) {
			minuteTimer = new Timer();
		}
		minuteTask = new MinuteShapanMtDataTask(this);
		minuteTimer.schedule(minuteTask, 60000L);
	}

	// 等待预测价格、季度数据和分时数据全部加载完成后再绘制，最多等待100次
	void drawWhenLoaded() {
		// A null or empty minute list fails at once through errorHandler, without waiting.
		if (minuteList != null && minuteList.size() != 0) {
			PriceRecord first = (PriceRecord) minuteList.get(0);
			if (first != null) {
				// Each pass sleeps 100 ms, and the 101st check gives up, so the wait is at most
				// about 100 × 100 ms = 10 s. The sleep blocks the calling thread, so results leave
				// through handlers.
				int count = 0;
				while (true) {
					count++;
					System.out.println(tag + "...........     count=" + count
							+ "     isFinishedOfFprice=" + priceFinished
							+ "    isFinishedOfSeason=" + seasonFinished
							+ "    isFinishedOfOneMinute=" + minuteFinished);
					if (count > 100) {
						errorHandler.sendEmptyMessage(0);
						return;
					}
					if (priceFinished && seasonFinished && minuteFinished) {
						minuteView.setDetails(minuteList);
						drawHandler.sendEmptyMessage(0);
						// The alert is checked only when both the forecast and the season data
						// exist; otherwise it counts as no alert.
						boolean alert = priceData != null && seasonData != null
								? NotifyStockUtil.checkAlert(stockItem, priceData[0],
										seasonData.getFrozen(), first)
								: false;
						// checkHandler receives what = 1 when the alert fires and what = 0 when it
						// does not.
						Message message = new Message();
						message.what = 0;
						if (alert) {
							message.what = 1;
						}
						checkHandler.sendMessage(message);
						return;
					}
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						errorHandler.sendEmptyMessage(0);
						e.printStackTrace();
					}
				}
			}
			// Reached when the first minute record is null.
			errorHandler.sendEmptyMessage(0);
		} else {
			errorHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Works like scheduleMinuteTask, but the one-shot price task fires 7000 ms later.
	 */
	void schedulePriceTask() {
		if (priceTask != null) {
			priceTask.cancel();
		}
		if (priceTimer == null) {
			priceTimer = new Timer();
		}
		priceTask = new MinuteShapanRtDataTask(this);
		priceTimer.schedule(priceTask, 7000L);
	}

	void loadStock() {
		// stockIndex must lie inside the item list, or get throws.
		if (AppState.stockSetManager.getItems() != null) {
			NamedCode stock = (NamedCode) AppState.stockSetManager
					.getItems().get(stockIndex);
			stockItem = new StockInfo(stock.getCode(), stock.getName());
			AppState.titleBar.setTitleText(stockItem.getStockName() + "-沙盘");
			AppState.bottomMenu.setupMenu(stockItem, 0);
			marketType = stockItem.getMarketType();
			if (minuteView != null) {
				minuteView.setConfig(stockItem);
			}
			// The buttons were disabled in onCreateView until the stock is known.
			addButton.setEnabled(true);
			delButton.setEnabled(true);
			// 已在自选列表中时显示删除按钮
			boolean favorite = AppState.currentType
					.equalsIgnoreCase(PrefKeys.marketHs)
					? StockManager.isInSelfStocks(stockItem.getStockCode())
					: false;
			if (AppState.currentType
					.equalsIgnoreCase(PrefKeys.marketJj)
					? StockManager.isInWatchStocks(stockItem.getStockCode())
					: favorite) {
				delButton.setVisibility(View.VISIBLE);
				addButton.setVisibility(View.GONE);
			} else {
				addButton.setVisibility(View.VISIBLE);
				delButton.setVisibility(View.GONE);
			}
		} else {
			Log.d(tag, "StaticVariable.stockSetManager.getStockList()==null");
		}
	}

	void requestForecastPrice() {
		// On a cache hit the first cached summary is used with no request and priceFinished is
		// set. A code mismatch clears the cache. A match with marketType 2 falls through and
		// requests only if priceData is still null.
		if (AppState.varietyList != null) {
			if (((Summary) AppState.varietyList.get(0)).getCode()
					.equalsIgnoreCase(stockItem.getStockCode())) {
				if (marketType != 2) {
					priceData = new Summary[1];
					priceData[0] = (Summary) AppState.varietyList.get(0);
					forecastView.setForecast(priceData[0]);
					refreshViews(0);
					priceFinished = true;
					return;
				}
			} else {
				AppState.varietyList = null;
				priceData = null;
			}
		}
		if (priceData == null) {
			// codes holds the one or two codes that the request asks for.
			if (marketType == 2) {
				codes = new String[] { stockItem.getStockCode(),
						AppConfig.defaultIndexCode };
			} else {
				codes = new String[] { stockItem.getStockCode() };
			}
			if (marketType == 2) {
				RequestBuilder.requestIFForecastData(AppState.currentMarket,
						stockItem.getStockCode() + "--" + AppConfig.defaultIndexCode,
						"", minuteHandler);
			} else if (!stockItem.getStockCode().equalsIgnoreCase("SZ399300")
					&& !stockItem.getStockCode().equalsIgnoreCase("SH000300")) {
				RequestBuilder.requestForecastData(AppState.currentMarket,
						stockItem.getStockCode(), "", minuteHandler);
			} else {
				RequestBuilder.requestIFForecastData(AppState.currentMarket,
						stockItem.getStockCode(), "", minuteHandler);
			}
		}
	}

	void requestSeasonData() {
		// The cached season result is reused only when its code matches the current stock. A
		// mismatch clears the cache and requests afresh.
		if (AppState.varietyResult != null) {
			if (AppState.varietyResult.getCode().equalsIgnoreCase(
					stockItem.getStockCode())) {
				seasonData = AppState.varietyResult;
				seasonFinished = true;
				return;
			}
			seasonData = null;
			AppState.varietyResult = null;
		}
		RequestBuilder.requestSeasonData(AppState.currentMarket,
				stockItem.getStockCode(), orderHandler);
	}

	// 根据屏幕剩余高度设置分时图大小
	void resizeMinuteView() {
		// Example: screen height 1280, fixed bars 400 px and a visible forecast of 100 px give
		// 1280 − 500 − 15 = 765 px of chart height. The 23 dp term is cut to an int before it is
		// added. View heights read before layout are 0.
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Resources resources = getResources();
		float fixedHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 23.0f,
				getResources().getDisplayMetrics())
				+ resources.getDimensionPixelSize(R.dimen.titlebar_height)
				+ resources.getDimension(R.dimen.pricebar_height);
		int usedHeight = (int) (resources
				.getDimensionPixelSize(R.dimen.bottominfo_height) + fixedHeight
				+ AppState.bottomMenu.getHeight());
		if (AppState.rootLayout != null) {
			usedHeight += AppState.rootLayout.getHeight();
		}
		int totalHeight = forecastView.getVisibility() != View.GONE
				? usedHeight + forecastView.getHeight() : usedHeight;
		int viewHeight = metrics.heightPixels - totalHeight - 15;
		int viewWidth = metrics.widthPixels;
		minuteView.setSize(viewWidth, viewHeight);
	}

	void checkNotifyResult() {
		// The shared notify result is consumed only when it is for this stock and has a non-zero
		// buy or sell point. errorHandler is signalled in every case.
		if (AppState.notifyResultVO != null
				&& stockItem.getStockCode().equalsIgnoreCase(
						AppState.notifyResultVO.getCode())
				&& (AppState.notifyResultVO.getBuyPoint() != 0
						|| AppState.notifyResultVO.getSellPoint() != 0)) {
			AppState.bottomMenu.setupMenu(stockItem, 0);
			NotifyStockUtil.saveFilters(getActivity());
			AppState.notifyResultVO = null;
		}
		errorHandler.sendEmptyMessage(0);
	}

	/**
	 * Returns the chart's cursor x, read straight from minuteView; calling it after
	 * clearReferences throws NullPointerException.
	 */
	public final float getViewScale() {
		return minuteView.getCursorX();
	}

	/**
	 * This only posts to refreshHandler; it schedules no timer itself.
	 */
	public final void startRefresh() {
		Log.d(this.tag, "Start refresh.................    stock_index="
				+ this.stockIndex);
		// 启动分时价格数据请求线程
		this.refreshHandler.sendEmptyMessage(0);
	}

	public final void stopRefresh() {
		Log.d(this.tag, "Stop refresh.................    stock_index="
				+ this.stockIndex);
		// 销毁价格数据请求线程
		if (priceTimer != null) {
			// Cancelling a Timer also drops its queued tasks. Nulling each field lets the schedule
			// methods build fresh ones.
			priceTimer.cancel();
			priceTimer = null;
		}
		if (priceTask != null) {
			priceTask.cancel();
			priceTask = null;
		}
		// 销毁分时数据请求线程
		if (minuteTimer != null) {
			minuteTimer.cancel();
			minuteTimer = null;
		}
		if (minuteTask != null) {
			minuteTask.cancel();
			minuteTask = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v(tag, "onCreateView........");
		// The view is inflated without attaching it to the pager; any existing parent is emptied
		// before reuse.
		rootView = inflater.inflate(R.layout.minute_shapan_line,
				(ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
			Log.v(tag, "移除已存在的View.......");
		}
		refreshBar = (LinearLayout) rootView.findViewById(R.id.bottom_refresh);
		refreshBar.setWeightSum(3.0f);
		// 底部添加选自定义
		addButton = (Button) rootView.findViewById(R.id.add_btn);
		addButton.setEnabled(false);
		delButton = (Button) rootView.findViewById(R.id.del_btn);
		delButton.setEnabled(false);

		addButton.setOnClickListener(new MinuteShapanAddClickListener(this));
		delButton.setOnClickListener(new MinuteShapanDeleteClickListener(this));

		// UI组件
		forecastView = (ForecastPriceView) rootView
				.findViewById(R.id.forecast_view);

		/* 点击重连 */
		Button refreshButton = (Button) rootView.findViewById(R.id.btn_refresh);
		refreshButton
				.setOnClickListener(new MinuteShapanRetryClickListener(this));

		priceBar = (MinShapanPriceBar) rootView
				.findViewById(R.id.MinShapanPriceBar);
		priceBar.setOnClickListener(new ShapanSendClickListener(this));

		minuteView = (MinuteShapanView) rootView.findViewById(R.id.minlineview);
		minuteView.setInfoViews(priceBar.getPriceViews());
		minuteView.setOnTouchListener(this.touchListener);
		minuteView.setPriceBar(priceBar);
		this.gestureDetector = new GestureDetector(getActivity(),
				new MinuteShapanLongPressListener(this));
		AppState.contentLayout.setVisibility(View.VISIBLE);
		AppState.titleBar.setPageType(PrefKeys.stockPriceCode);
		if (AppState.mainView != null) {
			AppState.mainView.setVisibility(View.GONE);
		}
		AppState.bottomMenu.setVisibility(View.VISIBLE);

		// The index is stored as a String, and a non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		Map map = (Map) getArguments().getSerializable("map");
		stockIndex = Integer.valueOf((String) map.get("index"));

		quoteHandler = new MinuteShapanDataHandler(this);

		dataHandler = new ShapanStockHandler(this);

		minuteHandler = new ShapanPriceHandler(this);

		forecastHandler = new ShapanStockListHandler(this);

		orderHandler = new ShapanQuoteHandler(this);

		initHandler = new ShapanUpdateHandler(this);

		refreshHandler = new ShapanRedrawHandler(this);

		drawHandler = new ShapanTableRefreshHandler(this);

		unusedHandler = new ShapanClearHandler(this);

		checkHandler = new ShapanMessageHandler(this);

		// The start message is sent after every handler above exists; it is handled after this
		// method returns.
		initHandler.sendEmptyMessage(0);

		return rootView;
	}

	@Override
	public void onDestroy() {
		Log.d(tag, tag + ":       onDestroy..............stocklist_index="
				+ stockIndex);
		// 释放引用
		clearReferences();
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) rootView.getParent()).removeView(rootView);
		Log.d(tag, tag + ":       onDestroyView..............stocklist_index="
				+ stockIndex);
		// 释放引用
		this.clearReferences();
		System.gc();
	}

	@Override
	public void onPause() {
		Log.d(tag, tag + ":       OnPause..............stocklist_index="
				+ stockIndex);
		// Cancels the old timers and tasks and replaces the timers with fresh ones.
		resetState();
		// The shared notify result is cleared on pause only when it belongs to this stock.
		if (AppState.notifyResultVO != null) {
			if (stockItem != null
					&& stockItem.getStockCode().equals(
							AppState.notifyResultVO.getCode())) {
				System.out
						.println("............StaticVariable.notifyResultVO--->null");
				AppState.notifyResultVO = null;
			}
		}
		super.onPause();
	}

	@Override
	public void onResume() {

		Log.d(tag, tag + ":       OnResume..............stocklist_index="
				+ stockIndex);
		// Clearing the flags makes the next draw wait for fresh forecast, season and minute data.
		seasonFinished = false;
		priceFinished = false;
		minuteFinished = false;
		super.onResume();
	}

	@Override
	public void onStop() {
		Log.d(tag, tag + ":       OnStop..............stocklist_index="
				+ stockIndex);

		System.gc();
		super.onStop();
	}

}
