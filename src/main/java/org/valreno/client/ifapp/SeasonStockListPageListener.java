/*
 * Loads an overlapping window of stocks when the table is pulled past either end: direction 0 goes
 * back and 1 goes forward. Each load asks for twice the default count, starting one default count
 * before the current edge. A toast says when the first or last stock is already reached.
 */
package org.valreno.client.ifapp;

import android.widget.Toast;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.ui.slist.ListNoopListener;
import org.valreno.client.util.ToastUtil;

final class SeasonStockListPageListener implements ListNoopListener {
    final SeasonStockListActivity activity;

    SeasonStockListPageListener(SeasonStockListActivity a) {
        activity = a;
    }

    @Override
    public final void onChange(int direction) {
        // Cleared to -1 on every call, even when no load starts.
        AppState.currentPeriodIndex = -1;
        // Paging runs only while isBusy is false; the update handler sets it back to false
        // after each load.
        if (!AppState.isBusy) {
            if (direction == 0) {
                if (activity.currentPage > 0) {
                    // E.g. with a default of 20 and currentPage 50, the offset is 30 and 40 rows
                    // are requested. A negative result is clamped to 0.
                    activity.pageOffset = activity.currentPage - AppConfig.maxStockCountDefault;
                    if (activity.pageOffset < 0) {
                        activity.pageOffset = 0;
                    }
                    activity.pageSize = AppConfig.maxStockCountDefault * 2;
                    activity.tableView.setTopProgressVisibility(0);
                    activity.requestPageData();
                } else {
                    ToastUtil.showCenteredToast(activity, "已到达第一只股票", Toast.LENGTH_SHORT);
                }
            }
            if (direction == 1) {
                if (activity.currentPage + activity.pageItems.size() < activity.totalCount) {
                    // E.g. start 30, 40 loaded items and a default of 20 give offset 50, so the
                    // new window overlaps the last 20 rows.
                    activity.pageOffset = activity.currentPage + activity.pageItems.size()
                            - AppConfig.maxStockCountDefault;
                    activity.pageSize = AppConfig.maxStockCountDefault * 2;
                    activity.tableView.setBottomProgressVisibility(0);
                    activity.requestPageData();
                } else {
                    ToastUtil.showCenteredToast(activity, "已到达最后一只股票", Toast.LENGTH_SHORT);
                }
            }
        }
    }
}
