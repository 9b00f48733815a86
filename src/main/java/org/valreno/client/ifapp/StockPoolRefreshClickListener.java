package org.valreno.client.ifapp;

import android.view.View;

/**
 * Rebuilds the pool icons on click.
 */
final class StockPoolRefreshClickListener implements View.OnClickListener {
    final StockPoolActivity activity;

    StockPoolRefreshClickListener(StockPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	activity.buildIcon();
    }
}
