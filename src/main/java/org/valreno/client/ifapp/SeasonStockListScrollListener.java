/*
 * Shows a toast with the visible range and total count each time the first visible item's absolute
 * position changes. No toast is shown while the activity is loading.
 */
package org.valreno.client.ifapp;

import org.valreno.client.ui.slist.OnPageChangeListener;
import org.valreno.client.util.ToastUtil;

final class SeasonStockListScrollListener implements OnPageChangeListener {
    final SeasonStockListActivity activity;
    private int lastPosition;

    private SeasonStockListScrollListener(SeasonStockListActivity a) {
        activity = a;
        lastPosition = 0;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    SeasonStockListScrollListener(SeasonStockListActivity a, byte marker) {
        this(a);
    }

    @Override
    public final void onPageChanged(int firstVisibleItemPosition, int visibleItemCount) {
        // Positions are 1-based: page start 20 and first visible 0 give 21, and 10 visible items
        // show "21~30".
        int position = activity.currentPage + firstVisibleItemPosition + 1;
        if (position != lastPosition) {
            if (activity.loading) {
                // Resetting to 0 during a load makes the first change after loading always show a
                // toast.
                lastPosition = 0;
            } else {
                lastPosition = position;
                String message = "当前显示：" + position + "~" + (position + visibleItemCount - 1) + " 总共："
                        + activity.totalCount;
                ToastUtil.showToast(activity, message);
            }
        }
    }
}
