/*
 * Routes taps on the trade menu grid. Positions 0 to 3 place trades through TrainingActivity.trade
 * and then enable or disable the paired button from buyCount or sellCount. Position 4 resets
 * trades and funds and restarts the session, and position 5 returns to the screen saved on the
 * shared dataManager stack. Button state lives in buttonAdapter's icons and flags, and setAdapter
 * is called after every change so the grid redraws.
 */
package org.valreno.client.ifapp;

import android.app.ActivityGroup;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import org.valreno.client.compute.ViewSwitcher;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.model.ActivityInfo;

// class defined for click listener to handle the onclick event of the menu
final class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final TrainingActivity		activity;


	MenuItemClickListener(final TrainingActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(position == 0) {
			TrainingActivity.trade(activity, 0);
			// After a position-0 trade, a positive buyCount re-enables button 1 with its normal
			// icon and flag 0.
			if(activity.buyCount > 0) {
				activity.buttonAdapter.icons[1] = activity.normalIcons[1];
				activity.buttonAdapter.flags[1] = 0;
				activity.buttonGrid.setAdapter(activity.buttonAdapter);
			}
		}
		if(position == 1) {
			TrainingActivity.trade(activity, 1);
			// Once buyCount reaches 0, button 1 switches to its pressed icon with flag 1, which
			// MenuAdapter renders gray.
			if(activity.buyCount == 0) {
				activity.buttonAdapter.icons[position] = activity.pressedIcons[position];
				activity.buttonAdapter.flags[position] = 1;
				activity.buttonGrid.setAdapter(activity.buttonAdapter);
			}
		}
		if(position == 2) {
			TrainingActivity.trade(activity, 2);
			// Mirrors the buy pair: position 2 re-enables button 3 while sellCount is positive,
			// and position 3 greys itself out when sellCount hits 0.
			if(activity.sellCount > 0) {
				activity.buttonAdapter.icons[3] = activity.normalIcons[3];
				activity.buttonAdapter.flags[3] = 0;
				activity.buttonGrid.setAdapter(activity.buttonAdapter);
			}
		}
		if(position == 3) {
			TrainingActivity.trade(activity, 3);
			if(activity.sellCount == 0) {
				activity.buttonAdapter.icons[position] = activity.pressedIcons[position];
				activity.buttonAdapter.flags[position] = 1;
				activity.buttonGrid.setAdapter(activity.buttonAdapter);
			}
		}
		if(position == 4) {
			TrainingActivity.applyButtonState(activity, 2);
			// pendingReload makes the start and toggle listeners refuse input until
			// ProfitResultHandler clears it; trade marks, lines and record lists are emptied
			// before the new run.
			activity.pendingReload = true;
			activity.trainingView.pause();
			activity.trainingView.clearTradeMarks();
			activity.trainingView.clearLines();
			activity.tradeRecords = new ArrayList<>();
			activity.buyPrices = new ArrayList<>();
			activity.sellPrices = new ArrayList<>();
			
			// If the setup panel is open, takes the typed date, hides the setup views and shows
			// the chart, like ToggleTrainingClickListener does.
			if(activity.chartReady) {
				activity.currentDate = activity.dateEditText.getText().toString();
				activity.dateView.setText(activity.currentDate);
				activity.dividerView.setVisibility(View.GONE);
				activity.setupLayout.setVisibility(View.GONE);
				activity.selectDateView.setVisibility(View.GONE);
				activity.trainingView.setVisibility(View.VISIBLE);
				activity.zoomLayout.setVisibility(View.GONE);
				activity.firstLoad = activity.ready;
				activity.chartReady = false;
				TrainingActivity.applyButtonState(activity, 3);
			}
			
			// A visible session uses defaultTimeout, otherwise refreshInterval.
			if(activity.visible) {
				activity.defaultPeriod = AppConfig.defaultTimeout;
			}
			else {
				activity.defaultPeriod = AppConfig.refreshInterval;
			}
			activity.trainingView.setRefreshInterval(activity.defaultPeriod);
			activity.trainingView.setIndexVisible(activity.firstLoad);
			
			// A different date loads fresh data through startTraining; the same date only redraws
			// and restarts the existing chart.
			if(!activity.currentDate.equalsIgnoreCase(activity.previousDate)) {
				TrainingActivity.markPendingRefresh(activity);
				TrainingActivity.startTraining(activity);
			}
			else {
				activity.trainingView.redraw();
				activity.trainingView.start();
			}
			TrainingActivity.resetFloatingProfit(activity);
			TrainingActivity.resetLastProfit(activity);
			// All three fund values restart at AppConfig.volumeThreshold, the baseline that
			// ProfitDisplayHandler and ProfitResultHandler compare totalEquity against.
			activity.totalEquity = AppConfig.volumeThreshold;
			activity.availableFund = AppConfig.volumeThreshold;
			activity.initialFund = AppConfig.volumeThreshold;
			TrainingActivity.resetBuyCount(activity);
			TrainingActivity.resetSellCount(activity);
			TrainingActivity.resetDeposit(activity);
			TrainingActivity.resetUsedFund(activity);
			
			// Sent only after every counter and fund is reset.
			activity.refreshHandler.sendEmptyMessage(0);
		}
		if(position == 5) {
			// An empty stack makes the tap do nothing; otherwise the popped entry's activity is
			// swapped into the shared container of the parent ActivityGroup.
			if(!AppState.dataManager.isEmpty()) {
				ActivityInfo activityInfo = AppState.dataManager.pop();
				ViewSwitcher.replaceInGroup(activityInfo.getActivityClass(), activityInfo.getActionId(), AppState.containerLayout, (ActivityGroup)activity.getParent(), activityInfo.getIntent());
			}
		}
	}
}
