/*
 * Hosts the fund and futures markets. onCreate binds the shared AppState views (title bar, bottom
 * menu, info strip, container, loading overlay) to this group's layout, then loads
 * FundActivityGroup or StockListActivity into the container, chosen by AppState.currentMarket.
 * Back presses are caught in dispatchKeyEvent and replayed from the shared AppState.dataManager
 * history, and popping the top-level fund or futures entry returns to MainActivity. onResume and
 * onPause attach and detach the loading overlay, while onResume and onStop start and stop the
 * bottom info strip.
 */
package org.valreno.client.ifapp;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import org.valreno.client.compute.ViewSwitcher;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.config.AppState;
import org.valreno.client.model.ActivityInfo;
import org.valreno.client.ui.BottomInfo;
import org.valreno.client.ui.BottomMenu;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.ui.TitleBar;
import org.valreno.client.util.StockManager;

public class GeneralActivityGroup extends ActivityGroup {
	private String logTag = "GeneralActivityGroup";

	/**
	 * These listeners are bound to the title bar's query button and left button in onCreate.
	 */
	View.OnClickListener rightListener = new GeneralActivityGroupSearchClickListener(this);
	View.OnClickListener leftListener = new GeneralActivityGroupRefreshClickListener(this);

	/**
	 * Does nothing while AppState.isBusy is set. Otherwise it pops the newest ActivityInfo.
	 * Popping the hs fund or futures entry leaves the group, so the overlay is detached first,
	 * MainActivity starts and this group finishes. Any other entry is shown again in bottomLayout
	 * with its saved intent.
	 */
	final void navigateBack() {
		if (!AppState.isBusy) {
			ActivityInfo info = AppState.dataManager.pop();
			if (info.getActionId().equals(PrefKeys.hsFundCode) || info.getActionId().equals(PrefKeys.futuresCode)) {
				AppState.loadingView.detach(this);
				this.startActivity(new Intent(this, MainActivity.class));
				this.finish();
			} else {
				ViewSwitcher.showInGroup(info.getActivityClass(), info.getActionId(), AppState.bottomLayout, this,
						info.getIntent());
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		// Only the key-down of Back is consumed here; the matching key-up takes the else branch to
		// super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			navigateBack();
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.general_func_grid);
		// The orientation is fixed and ignores the sensor.
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		// Both shared fields point at the same list layout, so pages shown through either one land
		// in the same view.
		AppState.bottomLayout = AppState.containerLayout = (LinearLayout) findViewById(R.id.list_layout);
		AppState.windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// A fresh overlay replaces any overlay left in AppState by another group.
		AppState.loadingView = new ProgressOverlay();
		// The busy flag is cleared so that navigateBack and tab handling are not blocked by stale
		// state.
		AppState.isBusy = false;

		AppState.titleBar = (TitleBar) this.findViewById(R.id.home_title_bar);
		AppState.titleBar.setLeftButtonListener(leftListener);
		AppState.titleBar.setQueryButton("", rightListener);

		AppState.bottomMenu = (BottomMenu) this.findViewById(R.id.home_bottom_menu);
		AppState.bottomMenu.setActivity(this);
		AppState.contentLayout = (LinearLayout) this.findViewById(R.id.btminfo_layout);
		AppState.contentLayout.setVisibility(View.INVISIBLE);
		AppState.bottomInfo = (BottomInfo) this.findViewById(R.id.bottominfo);
		AppState.mainView = findViewById(R.id.bottom_line);
		AppState.bottomMenu.setVisibility(View.GONE);
		AppState.contentLayout.setVisibility(View.VISIBLE);

		AppState.titleBar = (TitleBar) findViewById(R.id.home_title_bar);
		AppState.titleBar.setPageType(PrefKeys.subFeatureListCode);
		AppState.checkResultOfVarCode = false;

		StockManager.checkAuthorization();
		// String equality throws if currentMarket is null, so it must be set before this group
		// starts. A market that is neither fund nor futures leaves the container empty.
		if (AppState.currentMarket.equals(PrefKeys.marketJj)) {
			ViewSwitcher.showInGroupWithBundle(FundActivityGroup.class, PrefKeys.fundFeatureListCode,
					(ViewGroup) AppState.containerLayout, this, null);

		}
		if (AppState.currentMarket.equals(PrefKeys.marketSf)) {
			// The period index is reset before the futures list opens, matching
			// FundSeasonActivity.openSeason.
			AppState.currentPeriodIndex=-1;
			ViewSwitcher.showInGroupWithBundle(StockListActivity.class, PrefKeys.futuresQuoteCode,
					(ViewGroup) AppState.containerLayout, this, null);

		}
	}

	@Override
	protected void onDestroy() {
		Log.d(logTag, "        onDestroy.................");
		// Clearing the shared field makes the next onResume look the info strip up again from the
		// layout.
		AppState.bottomInfo = null;
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent makes later getIntent calls return it instead of the launch
		// intent.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		try {
			// A failure to detach is only printed, so onPause still reaches super.
			AppState.loadingView.detach(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		Log.d(logTag, "        onResume.................");
		// The strip is looked up again if onDestroy cleared it; otherwise it is shown again,
		// because onStop set it to GONE.
		if (AppState.bottomInfo == null) {
			AppState.bottomInfo = (BottomInfo) this.findViewById(R.id.bottominfo);
		} else if (AppState.bottomInfo.getVisibility() != View.VISIBLE) {
			AppState.bottomInfo.setVisibility(View.VISIBLE);
		}
		// This start is paired with stop in onStop.
		AppState.bottomInfo.start();

		if (AppState.rootLayout != null) {
			AppState.rootLayout = null;
		}
		StockManager.notifyResult(this, logTag);
		try {
			AppState.loadingView.attach(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		Log.d(logTag, "        onStop.................");
		if (AppState.bottomInfo != null) {
			AppState.bottomInfo.setVisibility(View.GONE);
			AppState.bottomInfo.stop();
		}
		super.onStop();
	}

}
