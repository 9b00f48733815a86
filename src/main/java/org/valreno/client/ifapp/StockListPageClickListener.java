/*
 * Paging listener for the stock list. Code 0 moves to the previous window and code 1 to the next.
 * Each move sets the activity's pageStart and pageSize, shows the matching progress bar and calls
 * refreshQuotes. At either end it shows a toast instead.
 */
package org.valreno.client.ifapp;

import android.widget.Toast;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.ui.slist.ListNoopListener;
import org.valreno.client.util.ToastUtil;

/**
 * 翻页
 * 
 */
final class StockListPageClickListener implements ListNoopListener {
    final StockListActivity activity;
    
    StockListPageClickListener(StockListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onChange(int code) {
        // The selected index is cleared even when the click is then ignored as busy.
        AppState.currentPeriodIndex = -1;
        // AppState.isBusy is cleared by StockListRenderHandler after a render, so clicks during a
        // load are dropped.
        if(AppState.isBusy) {
            return;
        }
        
        if (code == 0) { // prev
            if (activity.pageOffset > 0) {
                // The new window starts one default page before the current offset and spans two
                // pages. With a default of 20 and pageOffset 30, pageStart is 10 and pageSize 40;
                // with pageOffset 10 it clamps to 0.
                activity.pageStart = activity.pageOffset - AppConfig.maxStockCountDefault;
                if (activity.pageStart < 0) {
                    activity.pageStart = 0;
                }
                activity.pageSize = AppConfig.maxStockCountDefault * 2;
                activity.tableView.setTopProgressVisibility(0);
                activity.refreshQuotes();
            }
            else {
                ToastUtil.showCenteredToast(activity, "已到达第一只股票", Toast.LENGTH_SHORT);
            }
        }
        if (code == 1) { // next
            // More rows exist only while offset plus shown items is below totalCount. With offset
            // 20, 20 items and 100 total, the window moves to start 20.
            if (activity.pageOffset + activity.pageItems.size() < activity.totalCount) {
                activity.pageStart = activity.pageOffset + activity.pageItems.size() - AppConfig.maxStockCountDefault;
                activity.pageSize = AppConfig.maxStockCountDefault * 2;
                activity.tableView.setBottomProgressVisibility(0);
                activity.refreshQuotes();
            }
            else {
                ToastUtil.showCenteredToast(activity, "已到达最后一只股票", Toast.LENGTH_SHORT);
            }
        }
    }
}
