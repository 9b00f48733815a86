/*
 * Turns the result of a quote request into the activity's minute list and passes it on.
 * minuteFinished is set at the end on both the success and the error path, so callers can poll it
 * to learn that loading is over.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.util.DateUtil;

/**
 * Parses the minute data result and hands it to the activity.
 */
final class MinuteShapanDataHandler extends Handler {
    final MinuteShapanActivity activity;

    MinuteShapanDataHandler(MinuteShapanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (msg.what == 0) {

            String data = msg.getData().getString("result");
            activity.dataList = JsonParser.parseSettlementQuotes(data);
            if (null == activity.dataList) {
                // Characters 8 to 11 of the timestamp are parsed as an int. Session entries 1 and
                // 2 have their colons removed, so "09:30" becomes 930 for the comparison.
                int _time = Integer.valueOf(DateUtil.getNowTimestamp().substring(8, 12));
                String[] timeStr = activity.stockItem.getSessionTimes();
                int minTime = Integer.valueOf(timeStr[1].replace(":", ""));
                int maxTime = Integer.valueOf(timeStr[2].replace(":", ""));
                // within the trading session missing data becomes an empty list
                if (_time > minTime && _time <= maxTime) {
                    activity.dataList = new ArrayList<>();
                }
            }

            // Outside the session window, a failed parse leaves dataList null, and null is what
            // setMinuteList and onDataLoaded receive.
            activity.setMinuteList(activity.dataList);
            MinuteShapanActivity.onDataLoaded(activity);
        } else {
            ErrorHandler.showError(activity.getActivity().getApplicationContext(), msg.what, activity.tag);
        }
        activity.minuteFinished = true;
    }
}
