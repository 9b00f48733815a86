package org.valreno.client.ifapp;

/**
 * Pushes the current quote list into the list view after setting its horizontal offset.
 */
final class SelfStockListRefresher implements Runnable {
    final SelfStockListActivity activity;

    SelfStockListRefresher(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only logs; a null newList still throws on the next line.
        if (activity.newList == null) {
            System.out.println("SelfStockListActivity:   SelfStockListActivity.this.newList==null");
        }

        // For example 9 columns at width 60 give an offset of 9 × 60 / 3 = 180.
        activity.newList.setHorizontalOffset(activity.columns.length * activity.newList.getColumnWidth() / 3);

        activity.newList.setData(true, activity.quoteList);
    }
}
