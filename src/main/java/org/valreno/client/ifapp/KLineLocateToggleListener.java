/*
 * Toggles the locate line on the K-line chart. Turning it on ties chartState.threshold to the
 * current forecast item, and turning it off clears it. Either way, the label changes to name the
 * opposite action and drawHandler is asked to redraw.
 */
package org.valreno.client.ifapp;

import android.view.View;

/**
 * K线页面 - 显示定位线
 */
final class KLineLocateToggleListener
implements View.OnClickListener
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 显示定位线
     * @param outer 外部类
     */
    KLineLocateToggleListener(final KLineActivity_H outer)
    {
        // threshold keeps the item current at the click; KLineOptionDialogListener reassigns it
        // while dwxFlag is set.
        activity = outer;
    }

    /**
     * 触发点击事件
     */
    @Override
    public final void onClick(final View view)
    {
        // 如果显示定位线
        if(activity.dwxFlag) {

            // 显示预测按钮文本
            activity.dwxTextView.setText("显示定位线");

            // 不定位预测数据
            activity.dwxFlag = false;

            // 清空图形上的预测数据
            activity.chartState.threshold = null;

            // 通知页面绘制图形
            activity.drawHandler.sendEmptyMessage(0);
        }
        // 未显示定位线
        else {

            // 显示定位线文本
            activity.dwxTextView.setText("取消定位线");

            // 定位预测数据
            activity.dwxFlag = true;

            // 关联预测数据
            activity.chartState.threshold = activity.forecastItem;

            // 通知页面绘制图形
            activity.drawHandler.sendEmptyMessage(0);
        }
    }
}
