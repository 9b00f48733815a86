/*
 * Handles the page-data reply. On what 0 it parses the "result" JSON against a copy of the current
 * page codes, posts the list for display and restarts the refresh timer. Other codes go to the
 * error display under a fixed tag.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

final class SeasonStockListDataHandler extends Handler {
    final SeasonStockListActivity activity;

    SeasonStockListDataHandler(SeasonStockListActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            Bundle data = msg.getData();
            String result = data.getString("result");
            ArrayList list = JsonParser.parseIndexList(result, SeasonStockListActivity.copyPageCodes(activity));
            SeasonStockListActivity.postDisplayData(activity, list);
            SeasonStockListActivity.restartTimer(activity);
        } else {
            ErrorHandler.showError(activity.getApplicationContext(), msg.what, "SeasonStockListActivity");
        }
    }
}
