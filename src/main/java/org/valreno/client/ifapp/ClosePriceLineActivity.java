/*
 * A Fragment that draws a daily close-price chart for the stock currently selected in
 * AppState.stockSetManager, with a price bar, volume and moving-average labels, zoom buttons and
 * add or delete buttons. onCreateView wires the views and creates the handlers, then posts to
 * initHandler. The request helpers send results to dataHandler, statusHandler, seasonHandler and
 * dayDataHandler. waitForData polls the isDayFinished and isSeasonFinished flags before
 * computeCharts fills the shared ChartState and posts renderHandler. Touch, zoom and refresh paths
 * read and change that same chartState, and releaseViews cancels the Timer and drops the
 * references on teardown.
 */
package org.valreno.client.ifapp;

import android.content.res.Resources;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.compute.IndexDataCompute;
import org.valreno.client.compute.KLineDataCompute;
import org.valreno.client.util.ChartState;
import org.valreno.client.util.StockManager;
import org.valreno.client.model.TradeSnapshot;
import org.valreno.data.DailyQuote;
import org.valreno.data.Holding;
import org.valreno.data.NamedCode;
import org.valreno.data.PriceRecord;
import org.valreno.stock.StockInfo;
import org.valreno.util.DateUtil;
import org.valreno.util.FormatUtil;
import org.valreno.util.DecimalUtil;
import org.valreno.client.ui.cpline.CPLineView;
import org.valreno.client.ui.cpline.PriceBar;
import org.valreno.client.ui.kline.DateView;
import org.valreno.client.ui.kline.HorizontalLineView;
import org.valreno.client.ui.kline.IndexView;
import org.valreno.client.ui.kline.MoveLineView;

/**
 * The static helpers below take the fragment as a parameter and reach into its package-private
 * fields, so the listener and handler classes can drive the chart through them.
 */
public class ClosePriceLineActivity extends Fragment {
	/**
	 * Four fully opaque ARGB colours: white, yellow, the literal 0xFFFF00FD, and green.
	 */
	public static final int[] lineColors = { Color.WHITE, Color.YELLOW,
			0xFFFF00FD, Color.GREEN };
	CPLineView cpLineView;
	IndexView indexView;
	DateView dateView;
	PriceBar priceBar;
	GestureDetector gestureDetector;
	MoveLineView moveLineView;
	HorizontalLineView horizontalLineView;
	private LinearLayout indexViewLayout;
	LinearLayout indicatorLayout;
	/**
	 * The chart's bars, read as DailyQuote. computeCharts hands this same list object to
	 * chartState.points, and requestHistoryData may make it the very list held in
	 * AppState.tradeList, so changes made here show up in both.
	 */
	ArrayList quoteList;
	/**
	 * Only element 0 is ever read, as a PriceRecord converted with toDailyQuote; it is the
	 * realtime figure that mergeLatestQuote folds into quoteList.
	 */
	ArrayList priceRecords;
	/**
	 * State shared by the views, the gesture code and the compute classes. releaseViews sets it to
	 * null, and loadStock, measureLayout and computeCharts each recreate it when they find it
	 * null.
	 */
	ChartState chartState = new ChartState();

	ArrayList sortOrder = null;
	Handler statusHandler = null;
	Handler seasonHandler = null;
	private Handler idleHandler = null;
	public static final int[] indexColors = AppConfig.lineColors;
	String startDate;
	String period = "";
	/**
	 * Starts at -1 and is set to 0 in onCreateView. updateIndexLabels writes the VOL/MA5/MA10
	 * labels only while it is 0.
	 */
	int indexType = -1;
	String endDate;
	StockInfo stockInfo;
	TextView[] indexLabels;
	TextView landscapeButton;
	Holding holding;
	Button addButton;
	Button deleteButton;

	/**
	 * Parsed from the "index" entry of the argument map. It is used for logging and to look up the
	 * stock name in stockSetManager.
	 */
	private int stockListIndex;
	private View pageView;

	/**
	 * The map is stored under the key "map" and cast to Serializable, so a map that is not
	 * Serializable fails here with ClassCastException. onCreateView later expects its "index"
	 * value to be a String holding an integer.
	 */
	public static ClosePriceLineActivity newInstance(Map map) {

		ClosePriceLineActivity f = new ClosePriceLineActivity();
		Bundle args = new Bundle();
		args.putSerializable("map", (Serializable) map);
		f.setArguments(args);

		return f;
	}

	private Handler initHandler = null;

	// 根据当前选中的K线刷新价格栏
	static void updatePriceBar(ClosePriceLineActivity activity) {
		Log.d("ClosePriceLineActivity",
				"ClosePriceLineActivity        sharedData.mIndex="
						+ activity.chartState.selectedIndex
						+ "     sharedData.mKTotalCount="
						+ activity.chartState.stepCount);
		// A selectedIndex of -1 means no bar is selected, so the latest bar (stepCount - 1) is
		// shown instead.
		int index = activity.chartState.selectedIndex;
		if (index == -1) {
			index = activity.chartState.stepCount - 1;
		}
		int[] colors = { Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE,
				Color.WHITE, Color.YELLOW };
		String[] values = { "\u2014", "\u2014", "\u2014", "\u2014", "\u2014",
				"\u2014" };
		if (activity.chartState.points != null
				&& activity.chartState.points.size() != 0) {
			// preClose is the reference price that every colour and change below is measured
			// against.
			float preClose;
			// For the "day" period, codes starting with "SFIF" use the last settle price and other
			// codes use the previous day's price. A zero there falls back to the bar's opening
			// price. For any other period the previous bar's close is used, and the first bar,
			// which has no predecessor, uses its own open.
			if (activity.period.equals("day")) {
				if (activity.stockInfo.getStockCode().startsWith("SFIF")) {
					preClose = ((DailyQuote) activity.chartState.points
							.get(index)).getLastSettlePrice();
				} else {
					preClose = ((DailyQuote) activity.chartState.points
							.get(index)).getLastDayPrice();
				}
				if (preClose == 0.0F) {
					preClose = ((DailyQuote) activity.chartState.points
							.get(index)).getBeginPrice();
				}
			} else if (index - 1 >= 0) {
				preClose = ((DailyQuote) activity.chartState.points
						.get(index - 1)).getNewPrice();
			} else {
				preClose = ((DailyQuote) activity.chartState.points.get(index))
						.getBeginPrice();
			}
			DailyQuote quote = (DailyQuote) activity.chartState.points
					.get(index);
			// The first ten characters with dashes removed, so a yyyy-MM-dd prefix becomes
			// yyyyMMdd.
			values[0] = quote.getDate().substring(0, 10).replace("-", "");
			values[1] = FormatUtil.formatDecimalPlaces(quote.getBeginPrice(),
					activity.decimalPlaces);
			values[2] = FormatUtil.formatDecimalPlaces(quote.getMaxPrice(),
					activity.decimalPlaces);
			values[3] = FormatUtil.formatDecimalPlaces(quote.getMinPrice(),
					activity.decimalPlaces);
			values[4] = FormatUtil.formatDecimalPlaces(quote.getNewPrice(),
					activity.decimalPlaces);
			// The amount is truncated to an int, and its digit count picks the unit. An amount of
			// 1234567 has 7 digits and is shown as 1234567 / 10000 = 123.4567 to one place with 万.
			// An amount of eight or more digits is divided by 1E08 and shown with 亿.
			String amount = String.valueOf((int) quote.getAmount());
			Log.d("ClosePriceLineActivity", "s=" + amount + " "
					+ quote.getAmount() + "   " + (int) quote.getAmount());
			if (amount.length() <= 0) {
				values[5] = "\u2014";
			} else if (amount.length() < 8) {
				values[5] = String.valueOf(FormatUtil.formatDecimalPlaces(
						quote.getAmount() / 10000.0, 1)) + "万";
			} else {
				values[5] = String.valueOf(FormatUtil.formatDecimal(quote
						.getAmount() / 1E08)) + "亿";
			}
			colors[0] = Color.WHITE;
			colors[1] = priceColor(quote.getBeginPrice(), preClose);
			colors[2] = priceColor(quote.getMaxPrice(), preClose);
			colors[3] = priceColor(quote.getMinPrice(), preClose);
			colors[4] = priceColor(quote.getNewPrice(), preClose);
			colors[5] = Color.YELLOW;
			// The snapshot carries the bar's close in ratio, its colour in status, the absolute
			// change from preClose in volume and the percentage change in amount. It goes to the
			// price bar's handler under the key "CurrPriceInfoVO".
			TradeSnapshot info = new TradeSnapshot();
			info.setInfo(activity.stockInfo);
			info.setRatio(quote.getNewPrice());
			info.setStatus(priceColor(quote.getNewPrice(), preClose));
			Log.d("ClosePriceLineActivity", "ClosePriceLineActivity        "
					+ quote.getNewPrice() + "          " + preClose);
			info.setVolume(DecimalUtil.subtractRounded(quote.getNewPrice(), preClose));
			info.setAmount(DecimalUtil.percentChange(quote.getNewPrice(),
					preClose));
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putSerializable("CurrPriceInfoVO", info);
			message.setData(bundle);
			// The texts are set directly, while the snapshot is delivered as a message that
			// priceBar.handler processes later.
			activity.priceBar.setTexts(values, colors);
			activity.priceBar.handler.sendMessage(message);
		}
	}

	// 刷新指标行的 VOL/MA5/MA10 文字
	static void updateIndexLabels(ClosePriceLineActivity activity) {
		if (activity.chartState.points != null) {
			int index = activity.chartState.selectedIndex;
			if (index == -1) {
				index = activity.chartState.stepCount - 1;
			}
			// Rows 0 and 1 of floatMatrix are read as the MA5 and MA10 series at the same index as
			// the bar's volume. indexLabels[3] is not touched here.
			if (activity.indexType == 0) {
				String ma10Text;
				String ma5Text;
				String volText;
				// index stays -1 only when nothing is selected and stepCount is 0; the labels then
				// show just their prefixes.
				if (index != -1) {
					String vol = StockManager
							.formatAmount(((DailyQuote) activity.chartState.points
									.get(index)).getVolume());
					volText = "VOL:" + vol;
					String ma5 = StockManager
							.formatAmount(activity.chartState.floatMatrix[0][index]);
					ma5Text = "MA5:" + ma5;
					String ma10 = StockManager
							.formatAmount(activity.chartState.floatMatrix[1][index]);
					ma10Text = "MA10:" + ma10;
				} else {
					ma10Text = "MA10:";
					ma5Text = "MA5:";
					volText = "VOL:";
				}
				activity.indexLabels[0].setTextColor(Color.WHITE);
				activity.indexLabels[0].setText(volText);
				activity.indexLabels[1].setTextColor(AppConfig.highlightColors[0]);
				activity.indexLabels[1].setText(ma5Text);
				activity.indexLabels[2].setTextColor(AppConfig.highlightColors[1]);
				activity.indexLabels[2].setText(ma10Text);
			}
		}
	}

	/**
	 * The timer is reset first so no earlier refresh fires against the new stock. isDayFinished is
	 * cleared so the next waitForData waits for fresh day data and not the previous stock's.
	 */
	static void reloadStock(ClosePriceLineActivity activity) {
		activity.resetTimer();
		activity.loadStock();
		activity.renderHandler.sendEmptyMessage(0);
		activity.isDayFinished = false;
		activity.resumeHandler.sendEmptyMessage(0);
	}

	// 根据触摸的横坐标计算选中的K线序号
	static void setKIndex(ClosePriceLineActivity activity, int x) {
		// Dividing by the bar width maxLength gives the touched slot. columnCount is the index of
		// the first visible bar, so the selection is columnCount + slot - 1, clamped to the last
		// point. With 100 points, columnCount 60, maxLength 6 and x = 125, the slot is 20 and the
		// selection is 79. With columnCount 0 and x below maxLength, the result is -1, the
		// no-selection value.
		int index = x / activity.chartState.maxLength;
		if (activity.chartState.points != null
				&& activity.chartState.points.size() != 0) {
			activity.chartState.selectedIndex = activity.chartState.columnCount
					+ index - 1;
			if (activity.chartState.selectedIndex >= activity.chartState.points
					.size()) {
				activity.chartState.selectedIndex = activity.chartState.points
						.size() - 1;
			}
		}
		Log.d("ClosePriceLineActivity",
				"*********  setKIndex:     mIndex="
						+ activity.chartState.selectedIndex + "    index="
						+ index + "    mDataList.size()="
						+ (activity.chartState.points == null ? 0
								: activity.chartState.points.size()));
	}

	// 用实时行情替换或追加当天的日线
	static void mergeLatestQuote(ClosePriceLineActivity activity) {
		// The merge is skipped while the realtime close still holds AppConfig.noValue.
		if (activity.priceRecords != null
				&& activity.priceRecords.size() != 0
				&& ((PriceRecord) activity.priceRecords.get(0))
						.toDailyQuote().getNewPrice() != AppConfig.noValue
				&& activity.quoteList != null) {
			// Dates are compared by their yyyyMMdd prefix. When the realtime quote falls on the
			// same day as the last bar it replaces that bar; otherwise it is appended, and an
			// empty list simply receives it.
			if (activity.quoteList.size() != 0) {
				DailyQuote last = (DailyQuote) activity.quoteList
						.get(activity.quoteList.size() - 1);
				DailyQuote latest = ((PriceRecord) activity.priceRecords
						.get(0)).toDailyQuote();
				if (last.getDate().substring(0, 10).replace("-", "")
						.equals(latest.getDate().substring(0, 10)
								.replace("-", ""))) {
					activity.quoteList.remove(activity.quoteList.size() - 1);
					activity.quoteList.add(latest);
				} else {
					activity.quoteList.add(latest);
				}
			} else {
				DailyQuote latest = ((PriceRecord) activity.priceRecords
						.get(0)).toDailyQuote();
				activity.quoteList.add(latest);
			}
		}
	}

	// 等待日线与周期数据都加载完成后再计算图表
	static void waitForData(ClosePriceLineActivity activity) {
		if (activity.priceRecords != null && activity.priceRecords.size() != 0) {
			if ((PriceRecord) activity.priceRecords.get(0) != null) {
				int count = 0;
				while (true) {
					count++;
					System.out
							.println("ClosePriceLineActivity...........     count="
									+ count + "      isFinishedOfSeason="
									+ activity.isSeasonFinished
									+ "    isFinishedOfDayData="
									+ activity.isDayFinished);
					if (count > 100) {
						activity.errorHandler.sendEmptyMessage(0);
						return;
					}
					if (activity.isDayFinished && activity.isSeasonFinished) {
						// selectedIndex is cleared after computing, so the price bar and labels
						// fall back to the newest bar.
						activity.computeCharts();
						activity.chartState.selectedIndex = -1;
						return;
					}
					try {
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						e.printStackTrace();
						activity.errorHandler.sendEmptyMessage(0);
					}
				}
			}
			activity.errorHandler.sendEmptyMessage(0);
		} else {
			activity.errorHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Any pending task is cancelled and a new one-shot task runs once after 7000 ms. The existing
	 * Timer is reused and created only when it is null.
	 */
	static void scheduleRefresh(ClosePriceLineActivity activity) {
		if (activity.refreshTask != null) {
			activity.refreshTask.cancel();
		}
		if (activity.refreshTimer == null) {
			activity.refreshTimer = new Timer();
		}
		activity.refreshTask = new ClosePriceLineRefreshTask(activity);
		activity.refreshTimer.schedule(activity.refreshTask, 7000L);
	}

	/**
	 * Requests season data from getStartDate() to today, with the reply going to seasonHandler.
	 */
	static void requestSeasonData(ClosePriceLineActivity activity) {
		String start = activity.getStartDate();
		String end = DateUtil.formatDate(Calendar.getInstance());
		RequestBuilder.requestAllSeasonData(AppState.currentMarket,
				activity.stockInfo.getStockCode(), start, end,
				activity.seasonHandler);
	}

	// 优先使用已缓存的同一代码的日线数据
	static void requestHistoryData(ClosePriceLineActivity activity) {
		// When the cached list in AppState.tradeList belongs to the same code (case-insensitive),
		// it is reused as-is and isDayFinished is set at once, with no request. A cache for
		// another code is dropped from both places before a new request goes to dataHandler.
		if (AppState.tradeList != null && AppState.tradeList.size() > 0) {
			if (((DailyQuote) AppState.tradeList.get(0)).getCode()
					.equalsIgnoreCase(activity.stockInfo.getStockCode())) {
				activity.quoteList = AppState.tradeList;
				activity.isDayFinished = true;
				return;
			}
			activity.quoteList = null;
			AppState.tradeList = null;
		}
		activity.startDate = activity.getStartDate();
		activity.endDate = DateUtil.formatDate(Calendar.getInstance());
		RequestBuilder.requestMinuteData(AppState.currentMarket,
				activity.stockInfo.getStockCode(), activity.period,
				activity.startDate, activity.endDate, activity.dataHandler);
	}

	static void requestRealtimeData(ClosePriceLineActivity activity) {
		// Only the "day" period does anything here: dayDataHandler is posted before the realtime
		// request, whose reply goes to statusHandler.
		if (activity.period.equalsIgnoreCase("day")) {
			activity.dayDataHandler.sendEmptyMessage(0);
			RequestBuilder.requestRealtimeData(AppState.currentMarket,
					activity.stockInfo.getStockCode(), activity.statusHandler);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("ClosePriceLineActivity", "onCreateView.......");
		// The ViewPager is passed only for layout parameters; with attachToRoot false the view is
		// returned unattached.
		pageView = inflater.inflate(R.layout.cpline_page,
				(ViewGroup) getActivity().findViewById(R.id.viewpager), false);
		ViewGroup parent = (ViewGroup) pageView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
			Log.v("ClosePriceLineActivity", "移除已存在的View......");
		}
		gestureDetector = new GestureDetector(getActivity(),
				new ClosePriceLineGestureListener(this));
		// periodIndex 4 makes getStartDate request the full AppConfig.sizeSmall.
		this.periodIndex = 4;
		indexType = 0;

		priceBar = (PriceBar) pageView.findViewById(R.id.PriceBar);

		priceBar.setOnClickListener(new RefreshClickListener(this));

		// The add and delete buttons stay disabled until loadStock has resolved the stock and
		// chosen which one to show.
		addButton = (Button) pageView.findViewById(R.id.add_btn);
		addButton.setEnabled(false);
		deleteButton = (Button) pageView.findViewById(R.id.del_btn);
		deleteButton.setEnabled(false);
		addButton.setOnClickListener(new AddStockClickListener(this));
		deleteButton.setOnClickListener(new DeleteStockClickListener(this));
		indexLabels = new TextView[4];

		indexLabels[0] = (TextView) pageView.findViewById(R.id.index0);
		indexLabels[1] = (TextView) pageView.findViewById(R.id.index1);
		indexLabels[2] = (TextView) pageView.findViewById(R.id.index2);
		indexLabels[3] = (TextView) pageView.findViewById(R.id.index3);

		cpLineView = (CPLineView) pageView.findViewById(R.id.cplineview);
		indexView = (IndexView) pageView.findViewById(R.id.indexview);

		// The field initializer already creates a listener; this check only matters after
		// releaseViews has set it to null.
		if (touchListener == null) {
			touchListener = new ClosePriceLineTouchListener(this);
		}
		cpLineView.setOnTouchListener(touchListener);
		moveLineView = (MoveLineView) pageView.findViewById(R.id.moveline);
		horizontalLineView = (HorizontalLineView) pageView
				.findViewById(R.id.horizontalline);
		dateView = (DateView) pageView.findViewById(R.id.dateview);
		indicatorLayout = (LinearLayout) pageView.findViewById(R.id.zhibiao_id);
		indicatorLayout.setVisibility(View.VISIBLE);
		landscapeButton = (TextView) pageView.findViewById(R.id.landscape_btn);
		landscapeButton.setOnClickListener(new OpenHorizontalPageListener(this));
		((Button) pageView.findViewById(R.id.btn_refresh))
				.setOnClickListener(new RetryClickListener(this));

		indexViewLayout = (LinearLayout) pageView
				.findViewById(R.id.indexview_layout);
		this.zoomInButton = (ImageView) pageView.findViewById(R.id.zoomIn);
		this.zoomOutButton = (ImageView) pageView.findViewById(R.id.zoomOut);
		this.zoomInButton.setOnClickListener(new ClosePriceLineClickListener(
				this));
		this.zoomOutButton.setOnClickListener(new ClosePriceLineClickListener2(
				this));

		Log.d("ClosePriceLineActivity", "intial view");
		AppState.titleBar.setPageType(PrefKeys.stockQsCode);
		if (AppState.mainView != null) {
			AppState.mainView.setVisibility(View.GONE);
		}
		AppState.bottomMenu.setVisibility(View.VISIBLE);

		Map map = (Map) getArguments().getSerializable("map");
		// The map's "index" must be a numeric String, or Integer.valueOf throws
		// NumberFormatException.
		stockListIndex = Integer.valueOf((String) map.get("index"));
		Log.v("ClosePriceLineActivity",
				"onCreate............................stocklist_index="
						+ stockListIndex
						+ "   code="
						+ ((NamedCode) AppState.stockSetManager.getItems().get(
								stockListIndex)).getName());
		// Every handler is created before initHandler is posted, and that post is the last step,
		// so all views, listeners and handlers exist before its message is handled.
		dataHandler = new HistoryDataHandler(this);
		statusHandler = new CycleDataHandler(this);
		seasonHandler = new PeriodTipHandler(this);
		initHandler = new UpdateHandler(this);
		resumeHandler = new RefreshHandler(this);
		updateHandler = new ClosePriceLineResetHandler(this);
		cycleHandler = new ClosePriceLineHideHandler(this);
		renderHandler = new ClosePriceLineRefreshHandler2(this);
		pendingHandler = new ClosePriceLineHandler(this);
		initHandler.sendEmptyMessage(0);

		return pageView;
	}
    
	@Override
	public void onDestroy() {
		Log.d("ClosePriceLineActivity",
				"ClosePriceLineActivity:       onDestroy..............stocklist_index="
						+ stockListIndex);
		releaseViews();
		System.gc();
		super.onDestroy();

	}

	// 释放持有的视图与Handler引用
	private void releaseViews() {
		dataHandler = null;
		statusHandler = null;
		seasonHandler = null;
		chartState = null;
		quoteList = null;
		priceRecords = null;
		cpLineView = null;
		indexView = null;
		dateView = null;
		gestureDetector = null;
		moveLineView = null;
		horizontalLineView = null;
		priceBar = null;
		indexViewLayout = null;
		zoomInButton = null;
		zoomOutButton = null;
		holding = null;
		pageView = null;
		cancelTimers();
		refreshTask = null;
		refreshTimer = null;
		initHandler = null;
		updateHandler = null;
		renderHandler = null;
		resumeHandler = null;
		cycleHandler = null;
		touchListener = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) pageView.getParent()).removeView(pageView);
		Log.d("ClosePriceLineActivity",
				"ClosePriceLineActivity:       onDestroyView..............stocklist_index="
						+ stockListIndex);
		// releaseViews runs here and again in onDestroy. Every step only cancels or assigns null,
		// so running it twice does no harm.
		releaseViews();
		System.gc();
	}

	@Override
	public void onPause() {
		Log.d("ClosePriceLineActivity",
				"ClosePriceLineActivity:       OnPause..............stocklist_index="
						+ stockListIndex);
		// resetTimer cancels any pending refresh and leaves a fresh, idle Timer.
		resetTimer();
		super.onPause();
	}

	@Override
	public void onResume() {

		// Both load flags are cleared so that the next waitForData waits for new data and not
		// results from before the pause.
		isSeasonFinished = false;
		isDayFinished = false;
		Log.d("ClosePriceLineActivity", "        onResume...................stocklist_index="
				+ stockListIndex);
		super.onResume();

	}

	
	@Override
	public void onStop() {
		Log.d("ClosePriceLineActivity",
				"ClosePriceLineActivity:       OnStop..............stocklist_index="
						+ stockListIndex);
		System.gc();
		super.onStop();

	}

	/**
	 * period is fixed to "day", and the stock's futures type sets the decimal places used by the
	 * price bar. Only the marketHs and marketJj types look up membership; for any other type the
	 * add button is shown.
	 */
	final void loadStock() {
		NamedCode selectedStock = AppState.stockSetManager.getCurrent();
		stockInfo = new StockInfo(selectedStock.getCode(),
				selectedStock.getName());
		this.decimalPlaces = stockInfo.getFuturesType();
		period = "day";
		if (chartState == null) {
			chartState = new ChartState();
		}
		chartState.market = stockInfo;
		chartState.selectedIndex = -1;
		AppState.titleBar.setTitleText(stockInfo.getStockName() + "-周期");
		AppState.bottomMenu.setupMenu(stockInfo, 0);
		this.addButton.setEnabled(true);
		this.deleteButton.setEnabled(true);
		boolean in = false;
		if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketHs)) {
			in = StockManager.isInSelfStocks(stockInfo.getStockCode());
		}
		if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketJj)) {
			in = StockManager.isInWatchStocks(stockInfo.getStockCode());
		}
		if (in) {
			deleteButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
		} else {
			addButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
		}
	}

	private void initChartState() {
		this.chartState = new ChartState();
		this.chartState.market = this.stockInfo;
	}

	/**
	 * The chart heights are derived from the screen height minus the fixed bars. With a height of
	 * 1920 and an offset of 720, 1200 pixels remain, giving counter 900 (three quarters) and
	 * offset 317 (one quarter plus 17). The view tops and bottoms read at the end are only
	 * meaningful after layout has run.
	 */
	final void measureLayout() {
		if (this.chartState == null) {
			this.initChartState();
		}
		DisplayMetrics dm = new DisplayMetrics();
		if(this.getActivity()==null){
			Log.d("ClosePriceLineActivity","getActivity()==null");
		}
		if(this.getActivity().getWindowManager()==null){
			Log.d("ClosePriceLineActivity","getActivity().getWindowManager()==null");
		}
		if(this.getActivity().getWindowManager().getDefaultDisplay()==null){
			Log.d("ClosePriceLineActivity","getActivity().getWindowManager().getDefaultDisplay()==null");
		}
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.chartState.rowTotal = dm.widthPixels;
		this.chartState.lastIndex = dm.heightPixels;
		// measure canvas's height
		Resources res = this.getResources();
		// The dip value and the dimensions are summed as floats and the total is truncated to an
		// int.
		int offset = (int) ((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 23,
				this.getResources().getDisplayMetrics())
				+ res.getDimensionPixelSize(R.dimen.titlebar_height)
				+ res.getDimension(R.dimen.pricebar_height)
				+ res.getDimensionPixelSize(R.dimen.indexrow_height)
				+ res.getDimensionPixelSize(R.dimen.bottominfo_height)
				+ res.getDimensionPixelSize(R.dimen.bottommenu_height)
				+ res.getDimensionPixelSize(R.dimen.daterow_height));
		System.out.println("this.mPriceBar.getHeight()=" + priceBar.getHeight()
				+ "     R.dimen.pricebar_height="
				+ res.getDimension(R.dimen.pricebar_height));
		// The root layout's current height is also taken off the available space when it exists.
		if(AppState.rootLayout != null ){
			offset+=AppState.rootLayout.getHeight();
		}
		this.chartState.counter = (this.chartState.lastIndex - offset) * 3 / 4;
		this.chartState.offset = (this.chartState.lastIndex - offset) * 1 / 4 +17;
		this.chartState.startRow = this.indexViewLayout.getTop();
		this.chartState.endRow = this.indexViewLayout.getBottom();
		this.chartState.width = this.cpLineView.getTop();
		this.chartState.height = this.cpLineView.getBottom();
		this.klineEmptyWidth = (int) this
				.getResources()
				.getDimension(R.dimen.kline_empty_width);//留出Y轴坐标 右端的空白

	}

	final void computeCharts() {
		// An empty or null quote list posts errorHandler and leaves chartState untouched.
		if ((this.quoteList == null) || (this.quoteList.size() == 0)) {
			errorHandler.sendEmptyMessage(0);
			return;
		}
		if (this.chartState == null) {
			this.initChartState();
			this.measureLayout();
		}
		this.chartState.points = this.quoteList;

		this.chartState.stepCount = this.quoteList.size();

		// The visible column count is the usable width divided by the bar width, capped at the
		// number of bars. With a width of 1080, an empty width of 80 and maxLength 10 there are
		// 100 columns, so 250 quotes give columnCount 150. With 60 quotes the cap makes colTotal
		// 60 and columnCount 0.
		this.chartState.colTotal = (this.chartState.rowTotal-this.klineEmptyWidth)
				/ this.chartState.maxLength;
		int lines = this.chartState.stepCount;
		if (this.chartState.colTotal > lines) {

			this.chartState.colTotal = lines;
		}
		this.chartState.columnCount = Math.max(0, this.chartState.points.size()
				- this.chartState.colTotal);

		KLineDataCompute computer = new KLineDataCompute(stockInfo, quoteList,
				chartState.columnCount, sortOrder);
		computer.compute();
		chartState.minValue = computer.getMaxScale();
		chartState.scale = computer.getMinScale();
		chartState.maxValue = computer.getMaxValue();
		chartState.floatsY = computer.getScaledValues();
		// With maxLength 10, zoom is 10 / 2 - 1 = 4.
		chartState.zoom = (chartState.maxLength / 2 - 1);

		// IndexDataCompute reads chartState itself, so points, stepCount and columnCount must
		// already be set by this point.
		IndexDataCompute idc = new IndexDataCompute(this.chartState);
		this.chartState.floatMatrix = idc.computeMovingAverages();
		renderHandler.sendEmptyMessage(0);
		return;

	}

	Handler updateHandler;
	private Handler cycleHandler;
	Handler resumeHandler;
	// 重新绘制负责类
	Handler renderHandler;
	Handler pendingHandler = null;

	TimerTask refreshTask;
	Timer refreshTimer;

	/**
	 * It is set to 4 in onCreateView; the initial -1 falls to the default branch of getStartDate.
	 */
	private int periodIndex = -1;
	int decimalPlaces = 0;

	Handler dataHandler = null;

	/**
	 * This narrows the bars by 2 pixels per call down to 2. Starting at 6, two calls reach 2 and
	 * disable the zoom-out button, and a third returns false. The zoom-in button is re-enabled
	 * first, even when there is no data.
	 */
	protected final boolean shrinkChart() {
		zoomInButton.setEnabled(true);// input:缩小 显示为放大状态
		boolean flag = true;
		if ((this.chartState.points == null)
				|| (this.chartState.points.size() == 0)) {
			return false;
		}
		this.chartState.selectedIndex = -1;
		if (this.chartState.maxLength > 2) {
			this.chartState.maxLength -= 2;
			if (this.chartState.maxLength <= 2) {
				this.zoomOutButton.setEnabled(false);// 无法继续缩小
			}
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * The null check covers calls that arrive after releaseViews has cleared the handler.
	 */
	public final void resumeRefresh() {
		if (resumeHandler != null) {
			resumeHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * This widens the bars by 2 per call up to 14. Starting at 12, one call reaches 14 and
	 * disables the zoom-in button; further calls return false.
	 */
	protected final boolean expandChart() {
		zoomOutButton.setEnabled(true);// input:放大 显示为缩小状态
		boolean flag = true;
		if ((this.chartState.points == null)
				|| (this.chartState.points.size() == 0)) {
			return false;
		}
		this.chartState.selectedIndex = -1;
		if (this.chartState.maxLength < 14) {
			this.chartState.maxLength += 2;

			if (this.chartState.maxLength >= 14) {
				this.zoomInButton.setEnabled(false);
			}
		} else {
			flag = false;
		}
		return flag;
	}

	View.OnTouchListener touchListener = new ClosePriceLineTouchListener(this);

	/**
	 * Both are set to null after cancelling, so later calls find nothing to cancel and resetTimer
	 * or scheduleRefresh build fresh ones.
	 */
	public final void cancelTimers() {
		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
			this.refreshTimer = null;
		}
		if (this.refreshTask != null) {
			this.refreshTask.cancel();
			this.refreshTask = null;
		}
	}

	/**
	 * The old Timer and task are cancelled, and a new Timer replaces the reference.
	 */
	final void resetTimer() {
		// refreshTask is left null so the next scheduleRefresh has nothing to cancel and only
		// schedules.
		cancelTimers();
		this.refreshTimer = new Timer();
		this.refreshTask = null;
	}

	final String getStartDate() {
		// If sizeSmall were 480, case 0 would go back 10 days and case 3 would go back 120; the
		// integer division drops any remainder.
		int i = AppConfig.sizeSmall;
		// periodIndex picks how many days back to load. Cases 0–3 use fractions of
		// AppConfig.sizeSmall, case 4 uses the full value, and 5 and 6 use fixed spans. Any
		// other value falls back to sizeSmall.
		switch (periodIndex) {
		case 0:
			i = AppConfig.sizeSmall / 48;
			break;
		case 1:
			i = AppConfig.sizeSmall / 16;
			break;
		case 2:
			i = AppConfig.sizeSmall / 8;
			break;
		case 3:
			i = AppConfig.sizeSmall / 4;
			break;
		case 4:
			i = AppConfig.sizeSmall;
			break;
		case 5:
			i = 1400;
			break;
		case 6:
			i = 6200;
			break;
		default:
			break;
		}
		Calendar cal = Calendar.getInstance();
		// The day count is subtracted from today, and the result is formatted by
		// DateUtil.formatDate.
		cal.add(Calendar.DAY_OF_YEAR, i * -1);
		return DateUtil.formatDate(cal);
	}

	ImageView zoomInButton;

	ImageView zoomOutButton;

	private int klineEmptyWidth = 0;
	/**
	 * Both are created at construction, so they exist before onCreateView, and releaseViews does
	 * not clear them.
	 */
	Handler errorHandler = new ClearDataHandler(this);
	Handler dayDataHandler = new StopRefreshHandler(this);

	/**
	 * waitForData reads these flags. requestHistoryData sets isDayFinished when it reuses the
	 * cache, and reloadStock and onResume clear it.
	 */
	boolean isSeasonFinished = false;
	boolean isDayFinished = false;

	/**
	 * Equal prices give white, higher prices give red and lower prices give 0xFF00CC00 green. For
	 * example, 10.5 against 10.0 is red.
	 */
	static int priceColor(double price, double preClose) {
		if (price == preClose) {
			return Color.WHITE;
		}
		return price > preClose ? Color.RED : 0xFF00CC00;
	}

}
