/*
 * Shows four pool icons in a two-column grid and opens a pool's stock list when one is chosen.
 * onCreate posts a "PoolSumData" request whose answer comes to dataHandler, and poolCounts holds
 * the per-pool counts that openPool checks. The two comment popups share one popup field, so
 * opening one replaces the reference to the other.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.valreno.client.ui.gifview.GifView;

import java.util.HashMap;
import java.util.Map;

import org.valreno.client.adapter.ImageGridAdapter;
import org.valreno.client.compute.ViewSwitcher;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.util.HttpRequest;
import org.valreno.client.util.ToastUtil;

/**
 * 股票池
 *
 */
public class StockPoolActivity extends Activity {
	/**
	 * Four icons in grid order, matching the four entries of poolCounts.
	 */
	private static final int[] poolIcons = {R.drawable.pool_bs,
		R.drawable.pool_wj,
		R.drawable.pool_rq,
		R.drawable.pool_jq};
	
	private GridView poolGrid;
	
	TextView dateView;
	GifView hldGif;
	
	String marketCode = "HS";
	
	PopupWindow popup = null;
	
	String logTag = "StockPoolActivity";
	
	/**
	 * One count per pool, indexed by pool id minus 201.
	 */
	int[] poolCounts = new int[4];

	final Handler dataHandler = new StockPoolDetailHandler(this);
	
	/**
	 * 打开股票池列表，池为空时提示
	 */
	static void openPool(StockPoolActivity activity, int poolId, String poolName) {
		// Pool ids 201 to 204 map to indexes 0 to 3; e.g. id 203 reads poolCounts[2], and ids
		// outside that range throw ArrayIndexOutOfBoundsException.
		if (activity.poolCounts[poolId - 201] == 0) {
			ToastUtil.showCenteredToast(activity.getApplicationContext(), "今日" + poolName + "为空", 0);
		} else {
			Map map = new HashMap();
			map.put("marketSelect", String.valueOf(activity.marketCode));
			map.put("secondMenuSelect", String.valueOf(poolId));
			// Reset to -1 so the opened list does not move its page window to an earlier position.
			AppState.currentPeriodIndex = -1;
			// The list opens inside the parent ActivityGroup, so this activity must be hosted by
			// one or the cast throws ClassCastException.
			ViewSwitcher.showInGroupWithMap(SeasonStockListActivity.class, PrefKeys.quoteListCode, AppState.containerLayout,
					(ActivityGroup) activity.getParent(), map);
		}
	}
	
	static void showHldComment(StockPoolActivity activity) {
		View pageView = activity.getLayoutInflater().inflate(R.layout.poolstock_page, null);
		View commentView = activity.getLayoutInflater().inflate(R.layout.hld_comment, null);
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The popup takes 90% of screen width and 50% of its height, truncated to whole pixels;
		// e.g. 1080 x 1920 gives 972 x 960.
		int width = (int) (metrics.widthPixels * 0.9);
		int height = (int) (metrics.heightPixels * 0.5);
		activity.popup = new PopupWindow(commentView, width, height);
		activity.popup.setFocusable(true);
		activity.popup.showAtLocation(pageView, Gravity.CENTER, 0, 0);
		activity.popup.setOutsideTouchable(true);
		// Both the popup body and its close button have their own listener.
		commentView.setOnClickListener(new StockPoolPopupCancelListener(activity));
		((Button) commentView.findViewById(R.id.close_btn)).setOnClickListener(new StockPoolPopupCloseListener(activity));
	}
	
	static void showOperComment(StockPoolActivity activity) {
		View pageView = activity.getLayoutInflater().inflate(R.layout.poolstock_page, null);
		View commentView = activity.getLayoutInflater().inflate(R.layout.oper_comment, null);
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = (int) (metrics.widthPixels * 0.9);
		// Same layout as showHldComment but 80% of the screen height, e.g. 1536 pixels on a
		// 1920-pixel screen.
		int height = (int) (metrics.heightPixels * 0.8);
		activity.popup = new PopupWindow(commentView, width, height);
		activity.popup.setFocusable(true);
		activity.popup.showAtLocation(pageView, Gravity.CENTER, 0, 0);
		activity.popup.setOutsideTouchable(true);
		commentView.setOnClickListener(new StockPoolPopupDismissListener(activity));
		((Button) commentView.findViewById(R.id.close_btn)).setOnClickListener(new StockPoolPopupHideListener(activity));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.poolstock_page);
		
		dateView = (TextView)findViewById(R.id.date);
		hldGif = (GifView)findViewById(R.id.hld);
		hldGif.setGifImage(R.drawable.hld_lv);
		hldGif.setOnClickListener(new StockPoolRefreshClickListener(this));
		
		poolGrid = (GridView)findViewById(R.id.pool_arc_grid);
		// Two columns with four icons give a two-by-two grid.
		poolGrid.setNumColumns(2);
		ImageGridAdapter adapter = new ImageGridAdapter(this,poolIcons);
		poolGrid.setAdapter(adapter);
		
		poolGrid.setOnItemClickListener(new StockPoolItemClickListener(this));
		Button b = (Button)findViewById(R.id.desc_btn);
		b.setOnClickListener(new StockPoolShareClickListener(this));
		
		// 显示页头
		AppState.titleBar.setTitleText("雷达池");
		
		AppState.bottomMenu.setVisibility(View.GONE);
		AppState.mainView.setVisibility(View.VISIBLE);
		
		// 显示页头
		AppState.titleBar.setPageType(PrefKeys.subFeatureListCode);
		
		String market = AppState.currentMarket;
		Handler handler = this.dataHandler;
		String digest = RequestBuilder.computeDigest(null, AppState.userFlag);
		// Parallel rows: names first, values at the same positions below, so both must keep the
		// same length and order.
		String[][] params = {{"Degist", "DeviceId", "ReqType", "Market"}, {digest, AppState.userFlag, "PoolSumData", market}};
		HttpRequest.post(AppConfig.serviceUrl, params, handler);
	}
	
	@Override
	public void onDestroy(){
		Log.d(logTag,logTag+":       onDestroy..............");
		popup = null;
		System.gc();
		super.onDestroy();
	}
	
	@Override
	protected void onPause(){
		Log.d(logTag,logTag+":       OnPause..............");
		super.onPause();
	}
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onStop(){
		Log.d(logTag,"        onStop.................");
		System.gc();
		super.onStop();
	}
	
}
