package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

/**
 * Reload sequence: show loading, stop running tasks, load the stock, then request all its data.
 */
final class DealRedrawHandler extends Handler {

    final MinuteDealActivity dealActivity;

    DealRedrawHandler(MinuteDealActivity minutedealactivity) {
        super();
        dealActivity = minutedealactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        dealActivity.loadingHandler.sendEmptyMessage(0);
        // Old tasks are cancelled before new ones start, so two quote tasks never run at once.
        dealActivity.cancelTasks();
        dealActivity.initStock();
        dealActivity.loadForecast();
        dealActivity.loadSeason();
        dealActivity.requestDetail();
        dealActivity.requestDealData();
    }
}
