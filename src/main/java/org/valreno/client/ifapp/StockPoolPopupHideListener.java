/*
 * Click handler that dismisses the activity's popup only if it is showing, so clicks on a hidden
 * popup do nothing.
 */
package org.valreno.client.ifapp;

import android.view.View;

/**
 * 隐藏弹出框
 * 
 */
final class StockPoolPopupHideListener implements View.OnClickListener {
    final StockPoolActivity activity;

    StockPoolPopupHideListener(StockPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popup.isShowing()) {
            activity.popup.dismiss();
        }
    }
}
