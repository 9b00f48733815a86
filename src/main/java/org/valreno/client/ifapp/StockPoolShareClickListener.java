/*
 * Click handler that ignores the clicked view and delegates to StockPoolActivity.showOperComment
 * for the activity it was constructed with.
 */
package org.valreno.client.ifapp;

import android.view.View;

/**
 * 操作说明
 */
final class StockPoolShareClickListener implements View.OnClickListener {
    /**
     * Shows the operation explanation popup.
     */
    final StockPoolActivity activity;

    StockPoolShareClickListener(StockPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	StockPoolActivity.showOperComment(activity);
    }
}
