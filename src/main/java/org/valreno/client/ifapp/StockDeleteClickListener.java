/*
 * Confirm button of the delete dialog for one list position. It removes that stock from the touch
 * list, sends a delete request and removes the stock from the watch stocks.
 */
package org.valreno.client.ifapp;

import android.content.DialogInterface;

import org.valreno.data.NamedCode;

final class StockDeleteClickListener implements DialogInterface.OnClickListener {
    final SelfStockListActivity activity;
    private final int position;

    StockDeleteClickListener(SelfStockListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The item is read at confirm time, so the position must still match the row chosen when
        // the dialog opened.
        activity.selectedStock = (NamedCode) activity.touchAdapter.getItem(position);
        activity.touchAdapter.remove(activity.selectedStock);
        dialog.dismiss();
        activity.pendingAction = "Delete";
        activity.sendRequest(activity.selectedStock, activity.pendingAction);
        SelfStockListActivity.removeWatchStock(activity.selectedStock);
    }
}
