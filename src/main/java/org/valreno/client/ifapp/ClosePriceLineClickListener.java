package org.valreno.client.ifapp;

import android.view.View;

// class defined for the click listener for the line chart
final class ClosePriceLineClickListener implements View.OnClickListener {

	final ClosePriceLineActivity		activity;


	ClosePriceLineClickListener(final ClosePriceLineActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClick(View v) {
		// Recomputes only when expandChart could widen the bars.
		if(activity.expandChart()) {
			activity.computeCharts();
		}
	}
}
