/*
 * Handler that applies a newly fetched page of quotes to the stock table. It updates the paging
 * state, redraws rows, and schedules a scroll reset while loading. It then commits the page
 * offset, clears the busy flag and notifies emptyHandler.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.config.AppState;

/**
 * 渲染后处理器
 * 
 */
final class StockListRenderHandler extends Handler {
    final StockListActivity activity;
    
    StockListRenderHandler(StockListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        // msg.obj must be an ArrayList of the page's quote records.
        activity.pageItems = (ArrayList) msg.obj;
        // 先更新翻页进度条并定位当前行，再设置数据
        StockListActivity.updatePaging(activity);
        
        // This must be computed before pageOffset is overwritten below. A moved window start means
        // rows were added or removed, not just refreshed.
        boolean addedOrRemoved = activity.pageOffset != activity.pageStart;
        activity.tableView.updateRows(addedOrRemoved, activity.pageItems);
        
        if (activity.loading) {
            // The reset runs after the table processes the new rows, through StockListRenderTask.
            activity.tableView.post(new StockListRenderTask(this));
        }
        
        activity.stockAdapter.initialized = false;
        
        activity.pageOffset = activity.pageStart;
        // Clearing isBusy here lets StockListPageClickListener accept paging clicks again.
        AppState.isBusy = false;
        
        activity.emptyHandler.sendEmptyMessage(0);
        
        super.handleMessage(msg);
    }
}
