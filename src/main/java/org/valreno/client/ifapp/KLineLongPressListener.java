/*
 * Handles a long press on the K-line chart by its horizontal distance from moveLineView. Under 20
 * px sends the data-ready message; otherwise the bar at the pressed x is selected, the forecast
 * updated and the chart reloaded.
 */
package org.valreno.client.ifapp;

/**
 * K线页面 - 长按事件
 */
final class KLineLongPressListener
extends android.view.GestureDetector.SimpleOnGestureListener
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 长按事件
     * @param outer 外部类
     */
    KLineLongPressListener(final KLineActivity_H outer)
    {
        // Example: line at x 300; a press at 315 sends, and a press at 320 relocates.
        activity = outer;
    }

    /**
     * 触发长按事件
     */
    @Override
    public final void onLongPress(final android.view.MotionEvent e)
    {
        // 如果长按位置靠近移动线，则通知页面发送交易
        if(Math.abs(e.getX() - activity.moveLineView.getX()) < 20) {

            // 通知页面发送交易信号
            activity.dataReadyHandler.sendEmptyMessage(0);
        }
        // 否则定位到长按位置
        else {

            // 定位到长按的横坐标
            KLineActivity_H.selectIndexAt(activity, (int)e.getX());

            // 更新预测列表
            activity.updateForecast();

            // 加载图形数据
            activity.loadChartData();
        }
    }
}
