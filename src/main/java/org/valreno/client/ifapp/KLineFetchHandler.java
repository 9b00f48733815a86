/*
 * Handles the detail quote response. On what 0 it parses "result" into the activity's quotes,
 * passing the current stock code as the only code. It then merges the latest quote, starts a
 * KLineFetchThread that runs waitAndDraw on a separate thread, and schedules the next refresh.
 * Other what codes are reported through ErrorHandler.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

final class KLineFetchHandler extends Handler {
    final KLineActivity activity;

    KLineFetchHandler(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        if (message.what == 0) {
            final String string = message.getData().getString("result");
            this.activity.quotes = JsonParser.parseDetailList(string,
                    new String[]{this.activity.stock.getStockCode()});
            KLineActivity.mergeLatestQuote(this.activity);
            new KLineFetchThread(this).start();
            KLineActivity.scheduleRefresh(this.activity);
        } else {
            ErrorHandler.showError(this.activity.getActivity()
                    .getApplicationContext(), message.what, "KLineActivity");
        }
    }
}
