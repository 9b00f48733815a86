/*
 * Touch listener that consumes touches on the view with id klineview and lets every other view
 * handle its own.
 */
package org.valreno.client.ifapp;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸回调
 * 
 */
final class TrainingTouchListener implements View.OnTouchListener {
    final TrainingActivity activity;
    
    TrainingTouchListener(TrainingActivity activity) {
        this.activity = activity;
    }
    
    // K线视图上的触摸事件在此消费掉
    @Override
    public final boolean onTouch(View view, MotionEvent ev) {
        // Returning false for other views lets their normal touch handling proceed.
        return view.getId() == R.id.klineview;
    }
}
