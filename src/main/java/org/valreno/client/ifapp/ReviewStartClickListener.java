package org.valreno.client.ifapp;

import android.view.View;

final class ReviewStartClickListener implements View.OnClickListener {
    final ReviewActivity activity;

    ReviewStartClickListener(ReviewActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("boxing")
    @Override
    public final void onClick(View v) {
        activity.runButton.setVisibility(View.GONE);
        activity.pauseButton.setVisibility(View.VISIBLE);

        // The view is reset and un-paused before start, so each run begins from the first point.
        activity.reviewView.reset();
        activity.reviewView.setRunning(true);
        activity.reviewView.resume();

        // Subtracting 100 empties the bar, since ProgressBar clamps at 0.
        activity.progressBar.incrementProgressBy(-100);
        activity.setProgress(0);
        // Cleared so the first update's estimate starts from zero.
        activity.pendingCount = 0;
        activity.reviewView.start2();
    }
}
