/*
 * Posted after a page load while loading is set; it resets the table scroll, then clears the
 * activity's loading state.
 */
package org.valreno.client.ifapp;

final class SelfStockScrollRunnable implements Runnable {
    final SelfStockDataHandler handler;

    SelfStockScrollRunnable(SelfStockDataHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.activity.tableView.resetScroll();
        SelfStockListActivity.clearLoading(handler.activity);
    }
}
