/*
 * Redraws every chart view of the landscape K-line screen from the shared chartState. It first
 * measures the layout, then sets the model on each view and renders or repositions it, and finally
 * updates the price bar, moving-average texts and index texts.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.ui.kline.IndexView;

final class KLineHRedrawHandler extends Handler {
    final KLineActivity_H activity;

    KLineHRedrawHandler(final KLineActivity_H activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        this.activity.measureLayout();
        this.activity.klineView.setModel(this.activity.chartState);
        this.activity.klineView.render();
        this.activity.klineView.invalidate();
        this.activity.indexView.setChartData(this.activity.chartState);
        final IndexView indexView = this.activity.indexView;
        // The indicator drawn comes from indicatorIndex, so a change to that field takes effect on
        // the next redraw.
        indexView.setIndexType(this.activity.indicatorIndex);
        this.activity.indexView.drawIndex();
        this.activity.indexView.invalidate();
        this.activity.horizontalLineView
                .setModel(this.activity.chartState);
        this.activity.horizontalLineView.render();
        this.activity.moveLineView.setModel(this.activity.chartState);
        this.activity.moveLineView.updatePosition();
        this.activity.dateView.setModel(this.activity.chartState);
        this.activity.dateView.render();
        KLineActivity_H.updatePriceBar(this.activity);
        KLineActivity_H.updateMaTexts(this.activity);
        KLineActivity_H.updateIndexTexts(this.activity);
        // Both follow-up messages are queued on their handlers rather than run inline, so they run
        // after this redraw has finished.
        this.activity.resizeHandler.sendEmptyMessage(0);
        this.activity.failHandler.sendEmptyMessage(0);
    }
}
