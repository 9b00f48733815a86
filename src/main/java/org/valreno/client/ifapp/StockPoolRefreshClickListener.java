/*
 * Click handler that ignores the clicked view and delegates to StockPoolActivity.showHldComment
 * for the activity it was constructed with.
 */
package org.valreno.client.ifapp;

import android.view.View;

/**
 * Shows the traffic-light (hld) explanation popup on click.
 */
final class StockPoolRefreshClickListener implements View.OnClickListener {
    final StockPoolActivity activity;

    StockPoolRefreshClickListener(StockPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	StockPoolActivity.showHldComment(activity);
    }
}
