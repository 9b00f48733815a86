/*
 * Resets the activity's state and hides forecastView when AppState.checkResultOfVarCode is false.
 * It then hands dataList to setMinuteList and asks drawHandler to run.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;

final class ShapanUpdateHandler extends Handler {

    final MinuteShapanActivity shapanActivity;

    ShapanUpdateHandler(MinuteShapanActivity minuteshapanactivity1) {
        super();
        shapanActivity = minuteshapanactivity1;
    }

    @Override
    public final void handleMessage(Message message) {
        shapanActivity.resetState();
        if (!AppState.checkResultOfVarCode)
            shapanActivity.forecastView.setVisibility(8);
        // Visibility is read after the step above, so refreshViews(-1) runs only while the
        // forecast view is still shown.
        if (shapanActivity.forecastView.getVisibility() != 8)
            shapanActivity.refreshViews(-1);
        shapanActivity.setMinuteList(shapanActivity.dataList);
        shapanActivity.drawHandler.sendEmptyMessage(0);
    }
}
