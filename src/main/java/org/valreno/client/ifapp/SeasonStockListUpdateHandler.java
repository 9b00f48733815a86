/*
 * Applies a loaded page: msg.obj becomes the activity's page items, the page indicators update and
 * the table redraws. The page start then moves to the requested offset, the busy flag clears and
 * the empty handler is signalled.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.config.AppState;
import org.valreno.data.ExtendedQuote;

final class SeasonStockListUpdateHandler extends Handler {
    final SeasonStockListActivity activity;

    SeasonStockListUpdateHandler(SeasonStockListActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.pageItems = (ArrayList) msg.obj;
        for (int count = 0; count < activity.pageItems.size(); ++count) {
            System.out.println("i=" + count + "    " + ((ExtendedQuote) activity.pageItems.get(count)).getCode()
                    + "  " + ((ExtendedQuote) activity.pageItems.get(count)).getName());
        }

        SeasonStockListActivity.updatePageIndicators(activity);

        System.out.println("mItemStartPosition =" + activity.currentPage + "    mRequestPosition="
                + activity.pageOffset);
        // Computed before currentPage is overwritten below; a differing offset tells the table the
        // rows have shifted.
        boolean positionChanged = (activity.currentPage != activity.pageOffset);
        activity.tableView.updateRows(positionChanged, activity.pageItems);
        if (activity.loading) {
            activity.tableView.post(new SeasonStockListRefreshRunnable(this));
        }
        activity.adapter.needsRefresh = false;
        activity.currentPage = activity.pageOffset;
        // Clearing isBusy here is what lets the page listener start its next load.
        AppState.isBusy = false;
        activity.emptyHandler.sendEmptyMessage(0);
        super.handleMessage(msg);
    }
}
