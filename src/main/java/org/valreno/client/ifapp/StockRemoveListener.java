/*
 * Forwards a remove gesture at a list position to SelfStockListActivity.confirmDelete instead of
 * removing the item directly.
 */
package org.valreno.client.ifapp;

import org.valreno.client.ui.slist.OnItemRemoveListener;

final class StockRemoveListener implements OnItemRemoveListener {
    final SelfStockListActivity activity;

    StockRemoveListener(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemRemove(int position) {
        SelfStockListActivity.confirmDelete(activity, position);
    }
}
