/*
 * Cancel button of the delete-confirmation dialog: it only cancels the dialog and leaves the list
 * unchanged.
 */
package org.valreno.client.ifapp;

import android.content.DialogInterface;

final class StockDeleteCancelListener implements DialogInterface.OnClickListener {
    final SelfStockListActivity activity;

    StockDeleteCancelListener(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
