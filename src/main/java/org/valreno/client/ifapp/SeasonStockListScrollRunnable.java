package org.valreno.client.ifapp;

/**
 * Sets the right header to a third of the cover width per header, then redraws the current page.
 */
final class SeasonStockListScrollRunnable implements Runnable {
    final SeasonStockListActivity activity;

    SeasonStockListScrollRunnable(SeasonStockListActivity a) {
        activity = a;
    }

    @Override
    public final void run() {
        // With 9 headers and a 120 px cover this gives 360 px.
        activity.tableView.setRightHeaderWidth((activity.headers.length * activity.tableView.getCoverWidth()) / 3);
        activity.tableView.updateRows(true, activity.pageItems);
    }
}
