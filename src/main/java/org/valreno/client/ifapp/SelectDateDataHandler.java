/*
 * Receives the day-quote reply for the date screen. It parses the "result" JSON into the day list
 * or reports the error code, and marks the day data finished either way.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

final class SelectDateDataHandler extends Handler {
    final SelectDateActivity activity;

    SelectDateDataHandler(SelectDateActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            @SuppressWarnings("unused")
            Object obj = msg.obj;
            Bundle data = msg.getData();
            String result = data.getString("result");
            activity.dayList = JsonParser.parseSettlementQuotes(result);
            // A null parse result becomes an empty list, so later readers get no null.
            if (activity.dayList == null) {
                activity.dayList = new ArrayList<>();
            }
        } else {
            ErrorHandler.showError(activity.getApplicationContext(), msg.what, "SelectDateActivity");
        }
        // Also set on error, so code waiting on this flag does not stall after a failed request.
        activity.dayDataFinished = true;
    }
}
