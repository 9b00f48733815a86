package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.config.StaticVariable;
import org.valreno.data.ExtendedQuote;

/**
 * Receives a ready quote list in obj and shows it in the list view.
 */
final class SelfStockDataHandler extends Handler {
    final SelfStockListActivity activity;

    SelfStockDataHandler(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        activity.quoteList = (ArrayList<ExtendedQuote>) message.obj;
        // The first argument is true when the request window start differs from the one already
        // loaded.
        activity.newList.setData(activity.loadedStart != activity.requestStart, activity.quoteList);

        SelfStockListActivity.refreshPage(this.activity);
        if (activity.restoreScroll) {
            activity.newList.post(new SelfStockScrollRunnable(this));
        }

        activity.quoteAdapter.initialLoad = false;
        // loadedStart is updated only after setData, which compares it with requestStart.
        activity.loadedStart = activity.requestStart;
        // isLoggedIn is cleared here so that PageTurnListener reacts to edges again.
        StaticVariable.isLoggedIn = false;
        activity.progressHandler.sendEmptyMessage(0);
        super.handleMessage(message);
    }
}
