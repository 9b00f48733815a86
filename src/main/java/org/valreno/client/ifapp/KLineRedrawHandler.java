/*
 * Redraws KLineActivity from chartData. After measuring the layout it updates the index,
 * moving-average and price texts. It then sets the model on the K-line, index, moving-line,
 * horizontal-line and date views and renders each one. Finally it posts message 0 to both
 * pendingHandler and failHandler.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.ui.kline.IndexView;

final class KLineRedrawHandler extends Handler {
    final KLineActivity activity;

    KLineRedrawHandler(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        this.activity.measureLayout();
        KLineActivity.updateIndexTexts(this.activity);
        KLineActivity.updateMaTexts(this.activity);
        KLineActivity.updatePriceBar(this.activity);
        this.activity.kLineView.setModel(this.activity.chartData);
        this.activity.kLineView.render();
        this.activity.kLineView.invalidate();
        this.activity.indexView.setChartData(this.activity.chartData);
        final IndexView indexView = this.activity.indexView;
        // The indicator drawn comes from indicatorIndex, which the cycle click and the indicator
        // dialog update before asking for a refresh.
        indexView.setIndexType(this.activity.indicatorIndex);
        this.activity.indexView.drawIndex();
        this.activity.indexView.invalidate();
        this.activity.moveLineView.setModel(this.activity.chartData);
        this.activity.moveLineView.updatePosition();
        this.activity.horizontalLineView.setModel(this.activity.chartData);
        this.activity.horizontalLineView.render();
        this.activity.dateView.setModel(this.activity.chartData);
        this.activity.dateView.render();
        this.activity.pendingHandler.sendEmptyMessage(0);
        this.activity.failHandler.sendEmptyMessage(0);
    }
}
