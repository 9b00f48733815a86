package org.valreno.client.ifapp;

import android.view.View;

// class defined for the click listener to zoom out and refresh the date selection
final class BackClickListener implements View.OnClickListener {

	final TrainingActivity		activity;


	BackClickListener(final TrainingActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClick(View v) {
		// The date view is refreshed only when the zoom actually changed.
		if(activity.zoomOut()) {
			TrainingActivity.prepareChartData(activity);
		}
	}
}
