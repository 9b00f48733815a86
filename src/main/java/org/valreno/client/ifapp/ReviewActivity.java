/*
 * Replays one trading day of a single instrument on a chart screen, with a run button and a pause
 * button driving the playback. onCreate reads the day's minute data, the daily quote and the
 * forecast summaries from the launching intent's bundle, then binds the views. onResume works out
 * the market type, the period type and the code list, then starts loading. For "SFIF" codes it
 * requests one day of 1-minute data for the default index into a ReviewHandler; for other codes it
 * posts an empty message to loadHandler. The static helpers resetReview and playReview let the
 * listener and handler classes drive the views.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.ui.ForecastPriceView;
import org.valreno.client.ui.TitleBar;
import org.valreno.client.ui.mline.MinReviewPriceBar;
import org.valreno.client.ui.mline.ReviewView;
import org.valreno.data.DailyQuote;
import org.valreno.data.Summary;
import org.valreno.stock.StockInfo;

public class ReviewActivity extends Activity {
	public ForecastPriceView forecastView;
	ReviewView reviewView;
	private MinReviewPriceBar priceBar;
	String tag = "ReviewActivity";
	private int screenWidth;
	StockInfo stock;
	private TitleBar titleBar;
	String shareTitle;
	private Handler dataHandler = null;
	private Handler syncHandler = null;
	/**
	 * Built in onResume: just the stock code, or the stock code plus the default index code when
	 * the market type is 2.
	 */
	private String[] codes = null;
	private int contentHeight;
	DailyQuote dayData;
	ArrayList minuteDataList = null;
	ArrayList forecastList = null;
	Summary[] forecasts = null;
	int marketType = -1;
	public int[] chartColors = AppConfig.lineColors;

	Button runButton;

	Button pauseButton;

	ProgressBar progressBar;

	TextView progressText;
	private String date = "";

	/**
	 * Set in onResume: 1 for codes starting with "SFIF", 3 for "SFTF", otherwise 2.
	 */
	private int periodType = 0;

	/**
	 * Subtracts each fixed row of the screen from the display height, then 15 more pixels. The
	 * rows are the title bar, a 23dp gap, the price bar, the bottom info row and the bottom menu,
	 * plus the root layout when one is registered and 60dp while the forecast view is not GONE.
	 * View heights read 0 before layout, so call this once the views are measured. Example:
	 * display 1920, rows totalling 700 → 1920 - 700 - 15 = 1205 pixels, also kept in
	 * contentHeight.
	 */
	public final int computeChartHeight() {
		final DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int layoutHeight = 0;
		Resources r = this.getResources();
		layoutHeight += r.getDimensionPixelSize(R.dimen.titlebar_height);
		// The dip value comes back as a float; the compound += narrows it to int, dropping any
		// fraction.
		layoutHeight += TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 23, getResources()
						.getDisplayMetrics());
		layoutHeight += priceBar.getHeight();
		layoutHeight += r.getDimensionPixelSize(R.dimen.bottominfo_height);
		layoutHeight += AppState.bottomMenu.getHeight();
		if (AppState.rootLayout != null) {
			layoutHeight += AppState.rootLayout.getHeight();
		}
		if (forecastView.getVisibility() != View.GONE) {
			layoutHeight += TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 60, getResources()
							.getDisplayMetrics());
		} else {
			Log.d(tag, "forecastLayout.getVisibility() = View.GONE");
		}
		contentHeight = dm.heightPixels - layoutHeight - 15;
		return contentHeight;
	}

	public final int getScreenWidth() {
		return this.screenWidth;
	}

	public final MinReviewPriceBar getPriceBar() {
		return this.priceBar;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.review_line);
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;

		// The launching intent must carry a bundle under "bundle"; getBundleExtra returns null
		// otherwise and the getString calls below throw.
		Bundle bundle = getIntent().getBundleExtra("bundle");

		this.date = bundle.getString("date");
		String code = bundle.getString("code");
		String name = bundle.getString("name");
		this.stock = new StockInfo(code, name);

		this.minuteDataList = ((ArrayList) bundle
				.getSerializable("minuteDataArray"));

		this.dayData = ((DailyQuote) bundle.getSerializable("dayData"));

		ArrayList forecastData = ((ArrayList) bundle.getSerializable("forecastData"));

		// One slot by default; forecasts[0] stays null when no forecast data was passed.
		this.forecasts = new Summary[1];
		if (this.stock.getMarketType() == 2) {
			if (forecastData != null) {
				this.forecasts[0] = ((Summary) forecastData.get(0));
				// For market type 2, codes starting with "SFIF" keep two summaries, so
				// forecastData then needs at least two entries or get(1) throws.
				if (this.stock.getStockCode().startsWith("SFIF")) {
					this.forecasts = new Summary[2];
					this.forecasts[0] = ((Summary) forecastData.get(0));

					this.forecasts[1] = ((Summary) forecastData.get(1));
				}
			}
		} else if (forecastData != null) {
			this.forecasts[0] = ((Summary) forecastData.get(0));
		}

		this.runButton = ((Button) findViewById(R.id.run_btn));
		this.pauseButton = ((Button) findViewById(R.id.pause_btn));
		this.runButton.setOnClickListener(new ReviewStartClickListener(this));
		this.pauseButton
				.setOnClickListener(new ReviewStopClickListener(this));

		this.forecastView = ((ForecastPriceView) findViewById(R.id.forecast_view));
		this.progressBar = ((ProgressBar) findViewById(R.id.progress));
		this.progressText = ((TextView) findViewById(R.id.progress_tv));
		this.priceBar = ((MinReviewPriceBar) findViewById(R.id.minReviewPriceBar));

		Log.d(this.tag, "init_ReviewView");
		this.reviewView = ((ReviewView) findViewById(R.id.reviewview));
		// The chart writes its readouts into the price bar's views, so the price bar has to be
		// bound first.
		this.reviewView.setInfoViews(this.priceBar.getPriceViews());

		this.titleBar = AppState.titleBar;
		this.titleBar.setArrowDownListener(new ReviewNoOpClickListener(this));

		this.titleBar
				.setArrowUpListener(new ReviewNoOpClickListenerTwo(this));

		AppState.titleBar.setPageType(PrefKeys.stockFinanceCode);
	}

	@Override
	protected void onDestroy() {
		Log.d(this.tag, "onStop.......................");

		this.stock = null;

		this.dataHandler = null;
		this.syncHandler = null;
		this.codes = null;
		this.dayData = null;

		this.minuteDataList = null;
		this.forecastList = null;

		this.forecasts = null;

		this.titleBar = null;
		this.forecastView = null;

		this.reviewView = null;
		this.priceBar = null;

		this.runButton = null;
		this.pauseButton = null;

		this.progressBar = null;
		this.progressText = null;

		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onPause() {
		Log.d(this.tag, this.tag + ":OnPause......................");
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		this.marketType = this.stock.getMarketType();

		if (this.reviewView != null) {
			this.reviewView.setConfig(this.stock);
		}

		// Example: a code starting with "SFTF" first gets 2, fails the SFIF test, then matches
		// SFTF and ends at 3.
		this.periodType = 2;
		if (this.stock.getStockCode().startsWith("SFIF")) {
			this.periodType = 1;
		}
		if (this.stock.getStockCode().startsWith("SFTF")) {
			this.periodType = 3;
		}

		this.priceBar.setLastPriceLabel(this.marketType);
		if (this.marketType == 2) {
			this.codes = new String[] { this.stock.getStockCode(),
					AppConfig.defaultIndexCode };
		} else {
			this.codes = new String[] { this.stock.getStockCode() };
		}

		titleBar.setTitleText(stock.getStockName() + "-复盘");
		runButton.setVisibility(View.VISIBLE);
		pauseButton.setVisibility(View.GONE);
		// -1 goes to the forecast view before any playback step, and only while it is showing;
		// resetReview passes 0 instead.
		if (forecastView.getVisibility() != View.GONE) {
			refreshViews(-1);
		}

		// A new handler is made on each resume to receive the request sent below.
		dataHandler = new ReviewHandler(this);

		// SFIF codes fetch the default index's 1-minute bars for the single review date, since
		// from and till are both that date.
		if (this.stock.getStockCode().startsWith("SFIF")) {
			String from = this.date;
			String till = this.date;
			RequestBuilder.requestMinuteData(AppState.currentMarket,
					AppConfig.defaultIndexCode, "1m", from, till, this.dataHandler);
		} else {
			this.loadHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Moves the forecast view to the given playback step and hands the current forecast summaries
	 * to the chart as level sets. The chart step is skipped once onDestroy has cleared reviewView.
	 */
	final void refreshViews(int progressIdx) {
		this.forecastView.updateView(progressIdx);
		if (this.reviewView != null)
			this.reviewView.setLevelSets(this.forecasts);
	}

	static void resetReview(ReviewActivity activity) {
		activity.refreshViews(0);
	}

	/**
	 * Resumes the chart's playback; any exception is printed and the current thread's interrupt
	 * flag is then set.
	 */
	static void playReview(ReviewActivity activity) {
		try {
			activity.reviewView.resume();
		} catch (Exception e) {
			e.printStackTrace();
			// keep the interrupt visible to the calling thread
			Thread.currentThread().interrupt();
		}
	}

	@Override
	protected void onStop() {
		Log.d(this.tag, "onStop.......................");
		super.onStop();
		System.gc();
	}

	int pendingCount = 0;

	/**
	 * These handlers are built with `this` while the activity is constructed, before onCreate, so
	 * loadHandler already exists when onResume posts to it.
	 */
	public Handler resultHandler = new ReviewProgressHandler(this);
	public Handler callbackHandler = new ReviewProgressUpdateHandler(this);
	Handler loadHandler = new ReviewDataHandler(this);
	int retryCount = 0;
}
