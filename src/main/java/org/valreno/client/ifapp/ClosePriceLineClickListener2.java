package org.valreno.client.ifapp;

import android.view.View;

final class ClosePriceLineClickListener2 implements View.OnClickListener {
	final ClosePriceLineActivity activity;

	ClosePriceLineClickListener2(ClosePriceLineActivity act) {
		activity = act;
	}

	/**
	 * Recomputes only when shrinkChart could narrow the bars.
	 */
	public final void onClick(View v) {
		if (activity.shrinkChart()) {
			activity.computeCharts();
		}
	}
}
