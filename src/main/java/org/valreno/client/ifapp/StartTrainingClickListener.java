/*
 * Starts a session on a random day, refusing with a toast while pendingReload is set and with
 * another toast when no daily quotes are loaded. Otherwise it picks a random index, derives
 * currentDate, and turns index display on or off per AppConfig.defaultEnabled. If the setup panel
 * is open it swaps back to the chart, then signals tradeHandler.
 */
package org.valreno.client.ifapp;

import org.valreno.data.DailyQuote;
import android.view.View;

import org.valreno.client.config.AppConfig;
import org.valreno.client.util.ToastUtil;

// class defined for the click listener executed when the start training button is pressed
final class StartTrainingClickListener implements View.OnClickListener {

	final TrainingActivity		activity;


	StartTrainingClickListener(final TrainingActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClick(View v) {
		if(!activity.pendingReload) {
			if(activity.dataList != null && activity.dataList.size() != 0) {
				activity.selectedIndex = TrainingActivity.randomDataIndex(activity);
				activity.currentDate = ((DailyQuote) activity.dataList.get(activity.selectedIndex)).getDate().substring(0, 10).replace("-", "");
				activity.firstLoad = AppConfig.defaultEnabled;
				// visible set true makes a later restart from the menu use
				// AppConfig.defaultTimeout as the refresh period.
				activity.visible = true;
				// defaultPeriod is whatever the last menu restart or the activity's own setup left
				// in it.
				activity.trainingView.setRefreshInterval(activity.defaultPeriod);
				activity.trainingView.setIndexVisible(activity.firstLoad);
				
				if(activity.chartReady) {
					activity.dividerView.setVisibility(View.GONE);
					activity.setupLayout.setVisibility(View.GONE);
					activity.selectDateView.setVisibility(View.GONE);
					activity.zoomLayout.setVisibility(View.GONE);
					activity.trainingView.setVisibility(View.VISIBLE);							
					activity.chartReady = false;
				}
				activity.tradeHandler.sendEmptyMessage(0);
			}
			else {
				ToastUtil.showCenteredToast(activity.getApplicationContext(), "\u8be5\u5408\u7ea6\u4e0d\u5b58\u5728\u5386\u53f2\u6570\u636e\uff0c\u65e0\u6cd5\u8fdb\u884c\u7ec3\u4e60\u64cd\u4f5c\uff0c\u8bf7\u66f4\u6362\u5408\u7ea6", 1);
			}
		}
		else {
			ToastUtil.showCenteredToast(activity.getApplicationContext(), "\u4ea4\u6613\u8fc7\u7a0b\u4e2d\u4e0d\u80fd\u4fee\u6539\u53c2\u6570\u8bbe\u7f6e", 0);
		}
	}
}
