package org.valreno.client.ifapp;

import android.view.View;

// class defined for the click listener to zoom in and refresh the date selection
final class ForwardClickListener implements View.OnClickListener {

	final TrainingActivity		activity;


	ForwardClickListener(final TrainingActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClick(View v) {
		// The date view is refreshed only when the zoom actually changed.
		if(activity.zoomIn()) {
			TrainingActivity.prepareChartData(activity);
		}
	}
}
