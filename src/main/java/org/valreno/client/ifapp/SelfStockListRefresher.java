package org.valreno.client.ifapp;

/**
 * Pushes the current quote list into the list view after setting its right header width.
 */
final class SelfStockListRefresher implements Runnable {
    final SelfStockListActivity activity;

    SelfStockListRefresher(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only logs; a null newList still throws on the next line.
        if (activity.tableView == null) {
            System.out.println("SelfStockListActivity:   SelfStockListActivity.this.newList==null");
        }

        // For example 9 columns at cover width 60 give a width of 9 × 60 / 3 = 180.
        activity.tableView.setRightHeaderWidth(activity.headerTitles.length * activity.tableView.getCoverWidth() / 3);

        activity.tableView.updateRows(true, (java.util.ArrayList) activity.pageItems);
    }
}
