package org.valreno.client.ifapp;

/**
 * 渲染连续任务
 * 
 */
final class StockListRenderTask implements Runnable {
    /**
     * Runs on the table's UI queue once the new items are laid out.
     */
    final StockListRenderHandler handler;
    
    StockListRenderTask(StockListRenderHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public final void run() {
        handler.activity.tableView.resetScroll();
        
        // Called only after resetScroll() so that it sees the redrawn rows.
        StockListActivity.clearLoading(handler.activity);
    }
}
