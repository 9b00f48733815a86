package org.valreno.client.ifapp;

import android.view.View;

final class ClosePriceLineClickListener2 implements View.OnClickListener {
	final ClosePriceLineActivity activity;

	ClosePriceLineClickListener2(ClosePriceLineActivity act) {
		activity = act;
	}

	/**
	 * Submits only when the activity reports the input as valid.
	 */
	public final void onClick(View v) {
		if (activity.shrinkChart()) {
			activity.computeCharts();
		}
	}
}
