package org.valreno.client.ifapp;

/**
 * Scrolls the table a third of the full header width, then redraws the current page.
 */
final class SeasonStockListScrollRunnable implements Runnable {
    final SeasonStockListActivity activity;

    SeasonStockListScrollRunnable(SeasonStockListActivity a) {
        activity = a;
    }

    @Override
    public final void run() {
        // With 9 headers and 120 px columns this scrolls to 360 px.
        activity.tableView.scrollToX((activity.headers.length * activity.tableView.getColumnWidth()) / 3);
        activity.tableView.setData(true, activity.pageItems);
    }
}
