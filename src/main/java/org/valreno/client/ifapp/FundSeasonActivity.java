/*
 * Shows a two-column grid of four season images and a fund count for each season. onCreate builds
 * the grid and posts a FundSeasonSumData request for AppState.currentMarket through
 * HttpRequest.post, with handler receiving the reply. showSeasonSums copies seasonSums into the
 * four count labels. A tap on a cell goes through FundSeasonItemClickListener to openSeason, which
 * opens StockListActivity in the parent group with the season index as a parameter.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import org.valreno.client.adapter.ImageGridAdapter;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.compute.ViewSwitcher;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.config.AppState;
import org.valreno.client.util.HttpRequest;

/**
 * Shows the fund season grid together with the fund count of each season.
 */
public class FundSeasonActivity extends Activity {
	private GridView gridView;
	private static final int[] seasonIcons = new int[] { //
	R.drawable.chun_arc //
			, R.drawable.xia_arc //
			, R.drawable.dong_arc //
			, R.drawable.qiu_arc //
	};
	private LinearLayout seasonLayout;

	TextView[] seasonSumViews;
	/**
	 * Index 0 to 3 map to the spring, summer, autumn and winter labels in showSeasonSums; the
	 * counts start at zero.
	 */
	int[] seasonSums = new int[4];
	String logTag = "FundSeasonActivity";

	TimerTask timerTask = null;

	final Handler handler = new FundSeasonDataHandler(this);

	/**
	 * Writes the fund count of each season into its label and colours the labels.
	 */
	void showSeasonSums() {
		if (seasonSums != null) {
			// The views are looked up again on every call, so the method can run whenever new
			// counts arrive.
			seasonSumViews = new TextView[4];
			seasonSumViews[0] = (TextView) findViewById(R.id.spring_sum);
			seasonSumViews[0].setText(String.valueOf(seasonSums[0]));
			((TextView) findViewById(R.id.spring)).setTextColor(AppConfig.barColors[0]);
			seasonSumViews[0].setTextColor(AppConfig.barColors[0]);
			seasonSumViews[1] = (TextView) findViewById(R.id.summer_sum);
			seasonSumViews[1].setText(String.valueOf(seasonSums[1]));
			((TextView) findViewById(R.id.summer)).setTextColor(AppConfig.barColors[1]);
			seasonSumViews[1].setTextColor(AppConfig.barColors[1]);
			seasonSumViews[2] = (TextView) findViewById(R.id.autumn_sum);
			seasonSumViews[2].setText(String.valueOf(seasonSums[2]));
			((TextView) findViewById(R.id.autumn)).setTextColor(AppConfig.barColors[2]);
			seasonSumViews[2].setTextColor(AppConfig.barColors[2]);
			seasonSumViews[3] = (TextView) findViewById(R.id.winter_sum);
			seasonSumViews[3].setText(String.valueOf(seasonSums[3]));
			((TextView) findViewById(R.id.winter)).setTextColor(AppConfig.barColors[3]);
			seasonSumViews[3].setTextColor(AppConfig.barColors[3]);
			for (int i = 0; i < seasonSums.length; i++) {
				seasonSumViews[i].setText(String.valueOf(seasonSums[i]));
			}
		}
	}

	/**
	 * Opens the fund list of the selected season.
	 */
	void openSeason(int season) {
		Map params = new HashMap();
		// The season index travels as text, for example season 2 is sent as "2".
		params.put("secondMenuSelect", String.valueOf(season));
		Log.d(logTag, "*** secondMenuSelect=" + season);
		// The period index is reset to -1 before StockListActivity opens, just as
		// GeneralActivityGroup does before it opens the futures list.
		AppState.currentPeriodIndex = -1;
		// The cast assumes this activity runs inside an ActivityGroup, and the new page replaces
		// it in that group's container.
		ViewSwitcher.showInGroupWithMap(StockListActivity.class, PrefKeys.fundQuoteCode, AppState.containerLayout,
				(ActivityGroup) getParent(), params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fund_circle);

		gridView = (GridView) findViewById(R.id.gridViewSeason);
		gridView.setNumColumns(2);
		ImageGridAdapter gridAdapter = new ImageGridAdapter(this, seasonIcons);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new FundSeasonItemClickListener(this));


		seasonLayout = (LinearLayout) findViewById(R.id.season_layout);


		AppState.titleBar.setTitleText("基金监控");

	
		AppState.bottomMenu.setVisibility(View.GONE);
		AppState.titleBar.setPageType(PrefKeys.subFeatureListCode);

		// The market is read from the shared state at the moment of creation, so the host must set
		// currentMarket before it shows this page.
		String mkt = AppState.currentMarket;
		Handler rh = handler;
		// The digest is computed from null and the device flag and is sent in the Degist field.
		String degist = RequestBuilder.computeDigest(null, AppState.userFlag);

		// The first row holds the field names and the second holds the values at the same
		// positions, so a new field needs an entry in both rows at the same index.
		String[][] strs = new String[][] {
				new String[] { "Degist", "DeviceId", "ReqType", "Market" },
				new String[] { degist, AppState.userFlag, "FundSeasonSumData", mkt } };
		// The reply is delivered to FundSeasonDataHandler, which holds a reference to this
		// activity.
		HttpRequest.post(AppConfig.serviceUrl, strs, rh);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
