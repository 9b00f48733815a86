package org.valreno.client.ifapp;

/**
 * 布局扩展任务
 * 
 */
final class StockListLayoutRunnable implements Runnable {
    /**
     * Re-applies the right header width and the items after layout.
     */
    final StockListActivity activity;
    
    StockListLayoutRunnable(StockListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // Integer arithmetic: with 8 titles and a cover width of 60, the width is 8 * 60 / 3 =
        // 160.
        activity.tableView.setRightHeaderWidth(activity.headerTitles.length
            * activity.tableView.getCoverWidth() / 3);
        activity.tableView.updateRows(true, activity.pageItems);
    }
}
