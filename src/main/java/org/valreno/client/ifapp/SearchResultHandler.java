/*
 * Handles the stock search reply. On what 0 it parses the JSON under the "result" key into the
 * activity's results list and shows it. Any other code goes, with the activity's tag, to the
 * shared error display.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

final class SearchResultHandler extends Handler {
    final SearchActivity activity;

    SearchResultHandler(SearchActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            Bundle data = msg.getData();
            String result = data.getString("result");
            activity.results = JsonParser.parseStockCodes(result);
            SearchActivity.showResults(activity);
        } else {
            ErrorHandler.showError(activity.getApplicationContext(), msg.what, activity.tag);
        }
    }
}
