/*
 * Passes every touch on the intraday view to the page's gesture detector.
 */
package org.valreno.client.ifapp;

import android.view.View;

/**
 * 分时页面 - 触摸事件
 */
final class MinuteTouchListener
implements android.view.View.OnTouchListener
{
    // 外部类对象
    final MinuteDealActivity activity;

    /**
     * 分时页面 - 触摸事件
     * @param outer 外部类
     */
    MinuteTouchListener(final MinuteDealActivity outer)
    {
        activity = outer;
    }

    /**
     * 触发触摸事件
     */
    @Override
    public final boolean onTouch(final View v, final android.view.MotionEvent event)
    {
        activity.gestureDetector.onTouchEvent(event);
        // Returning true marks each event as consumed, so the view's own touch handling does not
        // run for it.
        return true;
    }
}
