/*
 * On what 0, parses the "result" string into seasonData, publishes it as AppState.varietyResult
 * and loads its frozen value into the minute view; other what values are shown as errors.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

final class ShapanQuoteHandler extends Handler {

    final MinuteShapanActivity shapanActivity;

    ShapanQuoteHandler(MinuteShapanActivity minuteshapanactivity1) {
        super();
        shapanActivity = minuteshapanactivity1;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            String s = msg.getData().getString("result");
            shapanActivity.seasonData = JsonParser
                    .parseSignal(s);
            AppState.varietyResult = shapanActivity.seasonData;
            int i = shapanActivity.seasonData.getFrozen();
            shapanActivity.minuteView.loadSeason(i);
        } else {
            ErrorHandler.showError(shapanActivity.getActivity()
                    .getApplicationContext(), msg.what, shapanActivity.tag);
        }
        // This is set in both branches, so it marks that the reply arrived rather than that it
        // succeeded.
        shapanActivity.seasonFinished = true;
    }
}
