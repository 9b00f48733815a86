/*
 * Retry click listener. It only calls restartRefresh on the activity, and that method holds all of
 * the restart logic.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class MinuteShapanRetryClickListener implements View.OnClickListener {
    final MinuteShapanActivity activity;

    MinuteShapanRetryClickListener(MinuteShapanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        activity.restartRefresh();
    }
}
