/*
 * Applies a freshly parsed page of quotes to the self-stock table on the handler's looper. It
 * swaps pageItems, refreshes the rows, updates the page buttons and records pageOffset as
 * lastPageStart.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.config.AppState;
import org.valreno.data.ExtendedQuote;

final class SelfStockDataHandler extends Handler {
    final SelfStockListActivity activity;

    SelfStockDataHandler(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        activity.pageItems = (ArrayList<ExtendedQuote>) message.obj;
        // The first argument is true when the page window moved, that is when pageOffset differs
        // from the previous start.
        activity.tableView.updateRows(activity.lastPageStart != activity.pageOffset, (ArrayList) activity.pageItems);

        SelfStockListActivity.updatePageButtons(this.activity);
        if (activity.isLoading) {
            activity.tableView.post(new SelfStockScrollRunnable(this));
        }

        activity.tableAdapter.initialLoad = false;
        // This must come after updateRows, which compares the old start with pageOffset.
        activity.lastPageStart = activity.pageOffset;
        // isBusy is cleared here so that PageTurnListener reacts to edges again.
        AppState.isBusy = false;
        activity.statusHandler.sendEmptyMessage(0);
        super.handleMessage(message);
    }
}
