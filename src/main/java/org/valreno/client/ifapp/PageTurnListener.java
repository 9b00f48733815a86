/*
 * Reacts when the stock table is pulled past its top (direction 0) or bottom (direction 1). It
 * moves the activity's page window and reloads quotes, or shows a toast when no further stocks
 * exist. The current period index is reset on every call. The new window overlaps the previous
 * page, and SelfStockDataHandler later adopts pageOffset as lastPageStart and clears isBusy.
 */
package org.valreno.client.ifapp;

import android.view.View;
import android.widget.Toast;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.ui.slist.ListNoopListener;
import org.valreno.client.util.ToastUtil;

final class PageTurnListener implements ListNoopListener {
    final SelfStockListActivity activity;

    PageTurnListener(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChange(int direction) {
        AppState.currentPeriodIndex = -1;

        // Nothing else happens while isBusy is true.
        if (!AppState.isBusy) {
            if (direction == 0) {
                if (activity.lastPageStart > 0) {
                    // Example with maxStockCountDefault 20 and lastPageStart 50: offset 30 and
                    // size 40 load rows 30 to 69. Near the top the offset is clamped at 0.
                    activity.pageOffset = activity.lastPageStart - AppConfig.maxStockCountDefault;
                    if (activity.pageOffset < 0) {
                        activity.pageOffset = 0;
                    }
                    activity.pageSize = AppConfig.maxStockCountDefault * 2;
                    activity.tableView.setTopProgressVisibility(View.VISIBLE);
                    activity.loadQuotes();
                } else {
                    ToastUtil.showCenteredToast(activity, "\u5df2\u5230\u8fbe" + "\u7b2c\u4e00\u53ea\u80a1\u7968", Toast.LENGTH_SHORT);
                }
            }

            if (direction == 1) {
                if (activity.lastPageStart + activity.pageItems.size() < activity.totalCount) {
                    // Example with max 20, lastPageStart 40 and 20 items on the page: offset 40
                    // and size 40 cover rows 40 to 79.
                    activity.pageOffset = activity.lastPageStart + activity.pageItems.size() - AppConfig.maxStockCountDefault;
                    activity.pageSize = AppConfig.maxStockCountDefault * 2;
                    activity.tableView.setBottomProgressVisibility(View.VISIBLE);
                    activity.loadQuotes();
                } else {
                    ToastUtil.showCenteredToast(activity, "\u5df2\u5230\u8fbe" + "\u6700\u540e\u4e00\u53ea\u80a1\u7968", Toast.LENGTH_SHORT);
                }
            }

        }
    }
}
