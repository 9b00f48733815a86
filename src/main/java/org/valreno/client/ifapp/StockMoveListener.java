/*
 * Handles a drag that moves a stock from one list position to another. It moves the item inside
 * the touch adapter, records "Move" as the pending action and sends a move request carrying both
 * indices.
 */
package org.valreno.client.ifapp;

import org.valreno.client.ui.slist.OnItemMoveListener;
import org.valreno.data.NamedCode;

final class StockMoveListener implements OnItemMoveListener {
    final SelfStockListActivity activity;

    StockMoveListener(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemMove(int fromIndex, int toIndex) {
        activity.selectedStock = (NamedCode) activity.touchAdapter.getItem(fromIndex);
        activity.touchAdapter.getItem(toIndex);
        // Removing before inserting means toIndex is applied to the list without the moved item in
        // it.
        activity.touchAdapter.remove(activity.selectedStock);
        activity.touchAdapter.insert(activity.selectedStock, toIndex);
        activity.pendingAction = "Move";
        activity.sendRequest(activity.selectedStock, activity.pendingAction, fromIndex, toIndex);
    }
}
