/*
 * Posted by the update handler while loading. It resets the table's scroll position, then ends the
 * activity's loading state.
 */
package org.valreno.client.ifapp;

final class SeasonStockListRefreshRunnable implements Runnable {
    final SeasonStockListUpdateHandler activity;

    SeasonStockListRefreshRunnable(SeasonStockListUpdateHandler a) {
        activity = a;
    }

    @Override
    public final void run() {
        activity.activity.tableView.resetScroll();
        SeasonStockListActivity.finishLoading(activity.activity);
    }
}
