package org.valreno.client.ifapp;

/**
 * 布局扩展任务
 * 
 */
final class StockListLayoutRunnable implements Runnable {
    /**
     * Re-applies the content height and the items after layout.
     */
    final StockListActivity activity;
    
    StockListLayoutRunnable(StockListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // Integer arithmetic: with 9 titles and a row height of 60, the height is 9 * 60 / 3 =
        // 180.
        activity.tableView.setContentHeight(activity.headerTitles.length
            * activity.tableView.getRowHeight() / 3);
        activity.tableView.setItems(true, activity.pageItems);
    }
}
