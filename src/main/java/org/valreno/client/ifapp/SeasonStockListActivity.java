/*
 * Shows a paged table of the stocks in a season, a stock pool or a category, chosen by the
 * "secondMenuSelect" value in the launching bundle. onCreate posts a SeasonStockSync, PoolSync or
 * CategoryStockSync request to seasonHandler or poolHandler. processStockList then stores the list
 * and requests real-time data for the current page window into listHandler. It also builds
 * placeholder rows that carry only codes and names. The window is stockList from pageOffset for up
 * to pageSize entries, and requestPageData, buildPageItems and copyPageCodes all share it. A
 * one-shot RefreshTimerTask, scheduled by restartTimer, exists only between onResume and onPause.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.ui.slist.TableEventListener;
import org.valreno.client.ui.slist.TableView;
import org.valreno.client.util.HttpRequest;
import org.valreno.data.ExtendedQuote;
import org.valreno.data.NamedCode;

public class SeasonStockListActivity extends Activity
{
	AlertDialog dialog;
	AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Column titles, one per header slot; initHeaders reads the first columnCount of them.
	 */
	String[] headers = new String[] { "周期", "最新", "涨幅%", "涨跌", "总手",
			"最高", "最低", "换手%", "市盈"
	};

	ArrayList stockList = null;

	/**
	 * Declared above the header arrays so they are sized 9. Field initializers run in textual
	 * order, so a later declaration would leave this field at 0 when the arrays are sized.
	 */
	private int columnCount = 9;

	LayoutInflater inflater;

	Map params = null;

	String keyword = "";

	final Handler seasonHandler = new SeasonStockListHandler(this);

	final Handler poolHandler = new SeasonStockListResultHandler(this);
	final Handler listHandler = new SeasonStockListDataHandler(this);
	Handler displayHandler = new SeasonStockListUpdateHandler(this);
	Handler initHandler = new LoadingShowHandler(this);
	Handler emptyHandler = new LoadingHideHandler(this);
	private TableEventListener tableListener = new SeasonStockListItemListener(
			this);

	private SeasonStockListScrollListener scrollListener = new SeasonStockListScrollListener(
			this, (byte) 0);

	TableView tableView;

	SeasonStockListAdapter adapter;

	boolean loading = false;
	int currentPage = 0;
	/**
	 * Index in stockList of the first row of the page window.
	 */
	int pageOffset = 0;
	/**
	 * Window length, shared by the request, placeholder and copy loops.
	 */
	int pageSize = AppConfig.maxStockCountDefault;
	/**
	 * Size of the whole list, set in processStockList; compared with the window end to decide the
	 * bottom progress.
	 */
	int totalCount = 0;
	ArrayList pageItems = new ArrayList();

	private int menuSelect;

	private LinearLayout[] headerLayouts = new LinearLayout[this.columnCount];

	private TextView[] headerTexts = new TextView[this.columnCount];

	private ImageView[] sortArrows = new ImageView[this.columnCount];
	byte sortFlag = 0;
	Timer timer = new Timer();
	TimerTask timerTask = null;

	View.OnClickListener clickListener;
	AdapterView.OnItemClickListener sortItemListener;

	// red when rising, white when unchanged, green when falling
	static int priceColor(float value, float base)
	{
		if (value > base) {
			return -65536;
		}
		if (value == base) {
			return -1;
		}
		return -16711936;
	}

	/**
	 * Replaces pageItems with one placeholder quote per stock in the window. Each placeholder
	 * carries only code and name, with AppConfig.noValue in every price, amount and volume field.
	 * Example: 120 stocks, offset 100, page size 50 → rows 100 to 119, 20 items.
	 */
	final void buildPageItems()
	{
		this.pageItems = new ArrayList();

		for (int i = this.pageOffset; (i - this.pageOffset < this.pageSize)
				&& (i < this.stockList.size()); i++) {
			NamedCode n = (NamedCode)this.stockList.get(i);

			ExtendedQuote item = new ExtendedQuote();
			item.setCode(n.getCode());
			item.setName(n.getName());
			item.setAmount((double)AppConfig.noValue);
			item.setBeginPrice(AppConfig.noValue);
			item.setLowLimit(AppConfig.noValue);
			item.setHighLimit(AppConfig.noValue);
			item.setLastDayPrice(AppConfig.noValue);
			item.setMaxPrice(AppConfig.noValue);
			item.setMinPrice(AppConfig.noValue);
			item.setNewPrice((float)AppConfig.noValue);
			item.setVolume((double)AppConfig.noValue);

			this.pageItems.add(item);
		}
	}

	private void loadSeasonStocks(int num)
	{
		String market = AppState.currentMarket;
		Handler handler = this.seasonHandler;

		String degist = RequestBuilder.computeDigest(null, AppState.userFlag);

		String[][] pairs = { { "Degist", "DeviceId", "ReqType", "Market",
				"Season" }, { degist, AppState.userFlag, "SeasonStockSync",
				market, String.valueOf(num) } };

		HttpRequest.post(AppConfig.serviceUrl, pairs, handler);
	}

	/**
	 * A null or empty list only messages emptyHandler and sets no table data. Otherwise order
	 * matters: requestPageData may move pageOffset, so buildPageItems runs after it to build rows
	 * for the same window that was requested.
	 */
	static void processStockList(SeasonStockListActivity activity)
	{
		if (activity.stockList != null && activity.stockList.size() != 0) {
			AppState.stockSetManager.setItems(activity.stockList);
			activity.totalCount = activity.stockList.size();
			Log.d("SeasonStockListActivity", "first_process_stockList:     size="
					+ activity.stockList.size());
			activity.requestPageData();
			activity.buildPageItems();
			activity.tableView.post(new SeasonStockListScrollRunnable(activity));
			activity.adapter = new SeasonStockListAdapter(activity, activity.pageItems);
			activity.tableView.setData(activity.adapter);
		} else {
			activity.emptyHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Builds new NamedCode objects for the window's entries, so the returned list shares no
	 * element objects with stockList.
	 */
	static ArrayList copyPageCodes(SeasonStockListActivity activity)
	{
		ArrayList list = new ArrayList();
		for (int i = activity.pageOffset; (i - activity.pageOffset < activity.pageSize)
				&& (i < activity.stockList.size()); i++) {
			NamedCode code = new NamedCode();
			code.setCode(((NamedCode)activity.stockList.get(i)).getCode());
			code.setName(((NamedCode)activity.stockList.get(i)).getName());
			list.add(code);
		}
		return list;
	}

	/**
	 * Flags the app busy and re-centres the window when a period index is set. It then posts the
	 * window's codes, joined by "--", for real-time data.
	 */
	final void requestPageData()
	{
		AppState.isBusy = true;
		StringBuffer codeBuffer = new StringBuffer();

		if (AppState.currentPeriodIndex != -1) {
			// The offset is one block before the block holding the index. Example with limit 50:
			// index 175 → 175/50 = 3 → (3 - 1) * 50 = 100. Index 30 → 0 - 1 = -1 → -50, which is
			// clamped to 0 below.
			this.pageOffset = (AppState.currentPeriodIndex
					/ AppConfig.maxStockCountLimit - 1)
					* AppConfig.maxStockCountLimit;

			if (this.pageOffset < 0) {
				this.pageOffset = 0;
			}
			// currentPage stores the same offset, not a page number.
			this.currentPage = this.pageOffset;
		}

		for (int m = this.pageOffset; (m - this.pageOffset < this.pageSize)
				&& (m < this.stockList.size()); m++) {
			// Example: codes A, B, C → "A--B--C", with no separator before the first.
			if (m != this.pageOffset) {
				codeBuffer.append("--");
			}
			NamedCode n = (NamedCode)this.stockList.get(m);
			codeBuffer.append(n.getCode());
		}

		RequestBuilder.requestSelfStockRtData(AppState.currentMarket,
				codeBuffer.toString(), this.listHandler);
	}

	private void loadPool(int num)
	{
		String market = AppState.currentMarket;
		Handler handler = this.poolHandler;

		String degist = RequestBuilder.computeDigest(null, AppState.userFlag);

		String[][] pairs = { { "Degist", "DeviceId", "ReqType", "Market",
				"PoolType" }, { degist, AppState.userFlag, "PoolSync",
				market, String.valueOf(num) } };

		HttpRequest.post(AppConfig.serviceUrl, pairs, handler);
	}

	/**
	 * sendMessage hands the list over to displayHandler's thread, so this can be called from a
	 * background thread.
	 */
	static void postDisplayData(SeasonStockListActivity activity, ArrayList data)
	{
		Message message = new Message();
		message.obj = data;
		activity.displayHandler.sendMessage(message);
	}

	/**
	 * The three id arrays are parallel: index m names column m's layout, title text and sort
	 * arrow. Each must hold at least headerLayouts.length entries.
	 */
	private void initHeaders()
	{
		final int[] layouts = { R.id.headerlayout1, R.id.headerlayout2,
				R.id.headerlayout3, R.id.headerlayout4, R.id.headerlayout5,
				R.id.headerlayout6, R.id.headerlayout7, R.id.headerlayout8,
				R.id.headerlayout9 };

		final int[] texts = { R.id.headview1, R.id.headview2, R.id.headview3,
				R.id.headview4, R.id.headview5, R.id.headview6, R.id.headview7,
				R.id.headview8, R.id.headview9 };

		final int[] arrows ={R.id.sortarrow1, R.id.sortarrow2, R.id.sortarrow3,
				R.id.sortarrow4, R.id.sortarrow5, R.id.sortarrow6,
				R.id.sortarrow7, R.id.sortarrow8, R.id.sortarrow9 };

		for (int m = 0; m < this.headerLayouts.length; m++) {
			this.headerLayouts[m] = ((LinearLayout)findViewById(layouts[m]));

			this.headerTexts[m] = ((TextView)findViewById(texts[m]));
			this.sortArrows[m] = ((ImageView)findViewById(arrows[m]));
			// 8 is View.GONE, so every sort arrow starts hidden.
			this.sortArrows[m].setVisibility(8);
			this.headerTexts[m].setText(this.headers[m]);
		}
	}

	/**
	 * Cancels any pending task and schedules a new one ten seconds out; after onPause has nulled
	 * the timer this does nothing until onResume recreates it, so no refresh runs while paused.
	 */
	static void restartTimer(SeasonStockListActivity activity)
	{
		if (activity.timerTask != null) {
			activity.timerTask.cancel();
		}
		if (activity.timer != null) {
			activity.timerTask = new RefreshTimerTask(activity);
			activity.timer.schedule(activity.timerTask, 10000L);
		}
	}

	/**
	 * The top progress is shown (0, VISIBLE) only when rows lie above the window. The bottom
	 * progress is hidden (8, GONE) once the window reaches the end of the list. Example: total
	 * 120, offset 100, 20 items → 120 >= 120, so it is hidden.
	 */
	static void updatePageIndicators(SeasonStockListActivity activity)
	{
		int topVisibility = activity.pageOffset > 0 ? 0 : 8;
		if (AppState.currentPeriodIndex != -1) {
			// Row within the window half a block before the period index. Example: index 175,
			// limit 50, offset 100 → 175 - 25 - 100 = 50.
			int position = AppState.currentPeriodIndex
					- AppConfig.maxStockCountLimit / 2 - activity.pageOffset;
			activity.tableView.scrollToRow(position);
		}
		int bottomVisibility = activity.pageOffset + activity.pageItems.size() >= activity.totalCount ? 8
				: 0;
		activity.tableView.setTopProgressVisibility(topVisibility);
		activity.tableView.setBottomProgressVisibility(bottomVisibility);
	}

	static void finishLoading(SeasonStockListActivity activity)
	{
		activity.loading = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.seasonstock_list);

		this.inflater = LayoutInflater.from(this);

		Bundle tmp = getIntent().getBundleExtra("bundle");
		this.params = ((Map)tmp.getSerializable("map"));

		// The value must be a numeric string, or Integer.valueOf throws NumberFormatException.
		this.menuSelect = Integer.valueOf(
				(String)this.params.get("secondMenuSelect")).intValue();

		this.tableView = ((TableView)findViewById(R.id.listview));

		final Paint p = new Paint();
		p.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.rankinglistrow_text_size_middle));
		this.tableView.addLeftHeader();
		this.tableView.addRightHeader(R.layout.selfstock_right_sort_header);
		// Multiplies before dividing so the integer division loses less. Example: 9 headers with
		// cover width 100 give 900 / 3 = 300.
		this.tableView.setRightHeaderWidth(this.headers.length
				* this.tableView.getCoverWidth() / 3);
		this.tableView.setColumnIndex(AppConfig.maxStockCountDefault);

		this.tableView.setOnItemClickListener(this.tableListener);

		this.tableView.setOnScrollEndCallback(this.scrollListener);

		this.tableView.setOnScrollCallback(new SeasonStockListPageListener(
				this));

		initHeaders();

		AppState.titleBar.setPageType(PrefKeys.quoteListCode);
		AppState.bottomMenu.setVisibility(8);
		this.initHandler.sendEmptyMessage(0);

		// Requests are sent only for the Hs market; any other market leaves the table unfilled.
		if (AppState.currentMarket.equalsIgnoreCase(PrefKeys.marketHs)) {
			// Values 0 to 3 pick a season list (spring, summer, autumn, winter) and 201 to 204 a
			// stock pool. Any value other than these and 300 sends no request.
			if (this.menuSelect == 0) {
				AppState.titleBar.setTitleText("沪深A股春季个股");
				loadSeasonStocks(0);
			}
			if (this.menuSelect == 1) {
				AppState.titleBar.setTitleText("沪深A股夏季个股");
				loadSeasonStocks(1);
			}
			if (this.menuSelect == 2) {
				AppState.titleBar.setTitleText("沪深A股秋季个股");
				loadSeasonStocks(2);
			}
			if (this.menuSelect == 3) {
				AppState.titleBar.setTitleText("沪深A股冬季个股");
				loadSeasonStocks(3);
			}
			if (this.menuSelect == 201) {
				AppState.titleBar.setTitleText("保守股票池");
				loadPool(201);
			}
			if (this.menuSelect == 202) {
				AppState.titleBar.setTitleText("稳健股票池");
				loadPool(202);
			}
			if (this.menuSelect == 203) {
				AppState.titleBar.setTitleText("进取股票池");
				loadPool(203);
			}
			if (this.menuSelect == 204) {
				AppState.titleBar.setTitleText("融券股票池");
				loadPool(204);
			}

			// The title is the last segment of categoryName, while the full path is sent. split
			// takes the separator as a regular expression. Its limit of -1 keeps trailing empty
			// segments, so a path that ends in the separator gives an empty title.
			if (this.menuSelect == 300) {
				String categoryName = (String)this.params.get("categoryName");
				String[] segments = categoryName.split(
						AppConfig.pathSeparator, -1);
				String name = segments[(segments.length - 1)];
				AppState.titleBar.setTitleText(name);

				String market = AppState.currentMarket;
				Handler handler = this.poolHandler;
				String degist = RequestBuilder.computeDigest(null,
						AppState.userFlag);
				String[][] pairs = {
						{ "Degist", "DeviceId", "ReqType", "Category",
								"Market" },
						{ degist, AppState.userFlag, "CategoryStockSync",
								categoryName, market } };

				HttpRequest.post(AppConfig.serviceUrl, pairs, handler);
			}
		}
	}

	@Override
	public void onDestroy()
	{
		Log.d("SeasonStockListActivity",
				"SeasonStockListActivity:       onDestroy..............");

		this.dialog = null;
		this.itemClickListener = null;
		this.headerTexts = null;
		this.adapter = null;
		this.tableView = null;
		this.scrollListener = null;
		this.sortArrows = null;
		this.clickListener = null;

		this.headerLayouts = null;
		this.pageItems = null;
		this.sortItemListener = null;

		this.timerTask = null;
		this.timer = null;

		this.stockList = null;
		this.params = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every key press is consumed here, so no key-down reaches the default Activity handling.
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// 21 and 22 are the D-pad left and right keys; their releases are consumed, and other keys
		// go to the default handling.
		if ((keyCode == 21) || (keyCode == 22)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPause()
	{
		// A cancelled Timer cannot schedule again, so it is dropped here and rebuilt in onResume.
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		if (this.timerTask != null) {
			this.timerTask.cancel();
			this.timerTask = null;
		}
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The refresh task is scheduled only once the adapter exists, so a list that is still
		// loading gets no timer task.
		if (this.timer == null) {
			this.timer = new Timer();
			if (this.adapter != null) {
				restartTimer(this);
			}
		}
	}

	@Override
	protected void onStop()
	{
		Log.d("SeasonStockListActivity", "onStop.......................");
		System.gc();
		super.onStop();
	}
}
