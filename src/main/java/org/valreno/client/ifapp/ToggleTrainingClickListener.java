/*
 * Switches between the training chart and the setup panel, refusing with a toast while a session
 * is pending. chartReady true means the setup panel is showing. Leaving the panel takes the typed
 * date and shows the chart, redrawing for an unchanged date or starting training for a new one.
 * Opening the panel hides the chart and either requests data or selects the last loaded day and
 * prepares the picker chart.
 */
package org.valreno.client.ifapp;

import android.view.View;

import org.valreno.client.util.ToastUtil;

// class defined for the click listener to toggle between the training chart and the parameter setup views
final class ToggleTrainingClickListener implements View.OnClickListener {

	final TrainingActivity		activity;


	ToggleTrainingClickListener(final TrainingActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClick(View v) {
		if(!activity.pendingReload) {
			if(activity.chartReady) {
				activity.currentDate = activity.dateEditText.getText().toString();
				activity.dateView.setText(activity.currentDate);
				activity.dividerView.setVisibility(View.GONE);
				activity.setupLayout.setVisibility(View.GONE);
				activity.selectDateView.setVisibility(View.GONE);
				activity.zoomLayout.setVisibility(View.GONE);
				activity.trainingView.setVisibility(View.VISIBLE);
				activity.firstLoad = activity.ready;
				// The comparison ignores case, and the redraw keeps the current chart when the
				// date is unchanged.
				if(activity.currentDate.equalsIgnoreCase(activity.previousDate)) {
					activity.trainingView.redraw();
				}
				else {
					TrainingActivity.startTraining(activity);
				}
				activity.chartReady = false;
			}	
			else {
				activity.trainingView.setVisibility(View.GONE);
				activity.dividerView.setVisibility(View.VISIBLE);
				activity.setupLayout.setVisibility(View.VISIBLE);
				activity.selectDateView.setVisibility(View.VISIBLE);
				activity.zoomLayout.setVisibility(View.VISIBLE);
				if(activity.dataList == null || activity.dataList.size() == 0) {
					activity.requestData();
				}
				else {
					// Opens the picker at the last entry of dataList before prepareChartData
					// builds its view.
					activity.selectedIndex = activity.dataList.size() - 1;
					TrainingActivity.prepareChartData(activity);
				}
				// Set after either branch, so the next click takes the leaving-setup path even
				// while requestData is still loading.
				activity.chartReady = true;
			}
		}
		else {
			ToastUtil.showCenteredToast(activity.getApplicationContext(), "\u4ea4\u6613\u8fc7\u7a0b\u4e2d\u4e0d\u80fd\u4fee\u6539\u53c2\u6570\u8bbe\u7f6e", 0);
		}
	}
}
