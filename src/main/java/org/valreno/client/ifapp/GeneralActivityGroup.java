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
import org.valreno.client.config.StaticVariable;
import org.valreno.client.model.ActivityInfo;
import org.valreno.client.ui.BottomInfo;
import org.valreno.client.ui.BottomMenu;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.ui.TitleBar;
import org.valreno.client.util.StockManager;

public class GeneralActivityGroup extends ActivityGroup {
	private String logTag = "GeneralActivityGroup";

	View.OnClickListener rightListener = new GeneralActivityGroupSearchClickListener(this);
	View.OnClickListener leftListener = new GeneralActivityGroupRefreshClickListener(this);

	final void navigateBack() {
		if (!StaticVariable.isBusyOfRunning) {
			ActivityInfo info = StaticVariable.dataManager.pop();
			if (info.getActionId().equals(PrefKeys.hsFundCode) || info.getActionId().equals(PrefKeys.futuresCode)) {
				StaticVariable.loadingView.detach(this);
				this.startActivity(new Intent(this, MainActivity.class));
				this.finish();
			} else {
				ViewSwitcher.showInGroup(info.getActivityClass(), info.getActionId(), StaticVariable.bottomLayout, this,
						info.getIntent());
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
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
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		StaticVariable.bottomLayout = StaticVariable.containerLayout = (LinearLayout) findViewById(R.id.list_layout);
		StaticVariable.windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		StaticVariable.loadingView = new ProgressOverlay();
		StaticVariable.isBusyOfRunning = false;

		StaticVariable.titleBar = (TitleBar) this.findViewById(R.id.home_title_bar);
		StaticVariable.titleBar.setLeftButtonListener(leftListener);
		StaticVariable.titleBar.setQueryButton("", rightListener);

		StaticVariable.bottomMenu = (BottomMenu) this.findViewById(R.id.home_bottom_menu);
		StaticVariable.bottomMenu.setActivity(this);
		StaticVariable.contentLayout = (LinearLayout) this.findViewById(R.id.btminfo_layout);
		StaticVariable.contentLayout.setVisibility(View.INVISIBLE);
		StaticVariable.bottomInfo = (BottomInfo) this.findViewById(R.id.bottominfo);
		StaticVariable.mainView = findViewById(R.id.bottom_line);
		StaticVariable.bottomMenu.setVisibility(View.GONE);
		StaticVariable.contentLayout.setVisibility(View.VISIBLE);

		StaticVariable.titleBar = (TitleBar) findViewById(R.id.home_title_bar);
		StaticVariable.titleBar.setPageType(PrefKeys.subFeatureListCode);
		StaticVariable.checkResultOfVarCode = false;

		StockManager.checkAuthorization();
		if (StaticVariable.currentMarket.equals(PrefKeys.marketJj)) {
			ViewSwitcher.showInGroupWithBundle(FundActivityGroup.class, PrefKeys.fundFeatureListCode,
					(ViewGroup) StaticVariable.containerLayout, this, null);

		}
		if (StaticVariable.currentMarket.equals(PrefKeys.marketSf)) {
			StaticVariable.currentPeriodIndex=-1;
			ViewSwitcher.showInGroupWithBundle(StockListActivity.class, PrefKeys.futuresQuoteCode,
					(ViewGroup) StaticVariable.containerLayout, this, null);

		}
	}

	@Override
	protected void onDestroy() {
		Log.d(logTag, "        onDestroy.................");
		StaticVariable.bottomInfo = null;
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		try {
			StaticVariable.loadingView.detach(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		Log.d(logTag, "        onResume.................");
		if (StaticVariable.bottomInfo == null) {
			StaticVariable.bottomInfo = (BottomInfo) this.findViewById(R.id.bottominfo);
		} else if (StaticVariable.bottomInfo.getVisibility() != View.VISIBLE) {
			StaticVariable.bottomInfo.setVisibility(View.VISIBLE);
		}
		StaticVariable.bottomInfo.start();

		if (StaticVariable.rootLayout != null) {
			StaticVariable.rootLayout = null;
		}
		StockManager.notifyResult(this, logTag);
		try {
			StaticVariable.loadingView.attach(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		Log.d(logTag, "        onStop.................");
		if (StaticVariable.bottomInfo != null) {
			StaticVariable.bottomInfo.setVisibility(View.GONE);
			StaticVariable.bottomInfo.stop();
		}
		super.onStop();
	}

}
