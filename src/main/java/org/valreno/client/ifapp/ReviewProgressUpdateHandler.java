/*
 * Updates the review progress bar and text as points are played. msg.arg1 is the current index,
 * and arg1 plus arg2 is the total count. marketType 2 uses a threshold of 210 and 37 per index.
 * The two listed codes, or marketType 3, use 123 and 41. pendingCount counts the bar increments so
 * the finishing handler can fill the bar up.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

final class ReviewProgressUpdateHandler extends Handler {
    final ReviewActivity activity;

    ReviewProgressUpdateHandler(ReviewActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("boxing")
    @Override
    public final void handleMessage(final Message msg) {
        int curIndex = msg.arg1;
        // For example, arg1 0 and arg2 240 give a maxCount of 240.
        int maxCount = curIndex + msg.arg2;

        if (activity.marketType == 2) {
            // At index 0 the bar jumps by a share worked out in advance. For 240 points,
            // (240-210)/2+70 = 85. For 150 points, 150/3 = 50.
            if (curIndex == 0) {
                if (maxCount <= 210) {
                    activity.pendingCount = maxCount / 3;
                }
                if (maxCount > 210) {
                    activity.pendingCount = (maxCount - 210) / 2 + 70;
                }
                activity.progressBar.incrementProgressBy(activity.pendingCount);
            } else {
                // After index 0, the bar moves one step every third index when the total is at
                // most 210, and every second index when it is above.
                if (curIndex % 3 == 0 && maxCount <= 210) {
                    activity.progressBar.incrementProgressBy(1);
                    activity.pendingCount++;
                }
                if (curIndex % 2 == 0 && maxCount > 210) {
                    activity.progressBar.incrementProgressBy(1);
                    activity.pendingCount++;
                }
            }
            // Progress is 37 per count, out of 10000. For example, curIndex 100 gives 3700, shown
            // as " 37".
            activity.setProgress(37 * curIndex);
            // progress is the integer percent of the same product. It is padded with leading
            // spaces to three characters, so 7 becomes two spaces followed by 7.
            int progress = 100 * (37 * curIndex) / 10000;
            activity.shareTitle = String.valueOf(progress);
            if (activity.shareTitle.length() == 1) activity.shareTitle = "  "
                + activity.shareTitle;
            if (activity.shareTitle.length() == 2) activity.shareTitle = " "
                + activity.shareTitle;
            activity.progressText.setText(new StringBuilder(activity.shareTitle).append("/100")
                .toString());
        }

        // This block does not depend on the marketType 2 block. If both conditions hold, both run
        // and the bar is advanced twice.
        if (activity.stock.getStockCode().equalsIgnoreCase("SZ399300")
            || activity.stock.getStockCode().equalsIgnoreCase("SH000300") || activity.marketType == 3) {
            if (curIndex == 0) {
                if (maxCount <= 123) {
                    activity.pendingCount = maxCount / 3;
                }
                if (maxCount > 123) {
                    // For 200 points, (200-123)/2+41 = 79.
                    activity.pendingCount = (maxCount -= 123) / 2 + 41;
                }
                activity.progressBar.incrementProgressBy(activity.pendingCount);
            } else {
                if (curIndex % 3 == 0 && maxCount <= 123) {
                    activity.progressBar.incrementProgressBy(1);
                    activity.pendingCount++;
                }
                if (curIndex % 2 == 0 && maxCount > 123) {
                    activity.progressBar.incrementProgressBy(1);
                    activity.pendingCount++;
                }
            }
            // Each index is worth 41 out of 10000, so index 100 gives 4100, shown as " 41".
            activity.setProgress(41 * curIndex);
            int progress = 100 * (41 * curIndex) / 10000;
            activity.shareTitle = String.valueOf(progress);
            if (activity.shareTitle.length() == 1) activity.shareTitle = "  "
                + activity.shareTitle;
            if (activity.shareTitle.length() == 2) activity.shareTitle = " "
                + activity.shareTitle;
            activity.progressText.setText(new StringBuilder(activity.shareTitle).append("/100")
                .toString());
        }
    }
}
