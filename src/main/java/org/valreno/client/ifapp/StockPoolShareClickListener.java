package org.valreno.client.ifapp;

import android.view.View;

/**
 * 分享
 */
final class StockPoolShareClickListener implements View.OnClickListener {
    /**
     * Starts sharing through the activity.
     */
    final StockPoolActivity activity;

    StockPoolShareClickListener(StockPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	activity.share();
    }
}
