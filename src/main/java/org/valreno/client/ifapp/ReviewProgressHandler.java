/*
 * Ends a review run's display. It swaps the pause button back to run, sets progress to 10000 and
 * sets the text to 100/100.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ReviewProgressHandler extends Handler {
    final ReviewActivity activity;

    ReviewProgressHandler(ReviewActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("boxing")
    @Override
    public final void handleMessage(final Message msg) {
        activity.runButton.setVisibility(View.VISIBLE);
        activity.pauseButton.setVisibility(View.GONE);

        // pendingCount holds how far the bar has moved during the run, so this adds the rest plus
        // 5. At pendingCount 70 the bar gains 35.
        activity.progressBar.incrementProgressBy(100 - activity.pendingCount + 5);
        activity.setProgress(10000);
        activity.progressText.setText("100/100");
    }
}
