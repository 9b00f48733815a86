/*
 * Pauses a review by showing the run button again and calling setRunning(false) on reviewView.
 * Unlike the start listener, it does not call reset or change the progress bar.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class ReviewStopClickListener implements View.OnClickListener {
    final ReviewActivity activity;

    ReviewStopClickListener(ReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.runButton.setVisibility(View.VISIBLE);
        activity.pauseButton.setVisibility(View.GONE);

        activity.reviewView.setRunning(false);
    }
}
