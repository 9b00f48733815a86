/*
 * Steps the K-line page to its next technical indicator, wrapping back to the first, and asks
 * drawHandler to redraw.
 */
package org.valreno.client.ifapp;

import android.view.View;

/**
 * K线页面 - 切换技术指标事件
 */
final class KLineCycleClickListener
implements View.OnClickListener
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 切换技术指标事件
     * @param outer 外部类
     */
    KLineCycleClickListener(final KLineActivity_H outer)
    {
        activity = outer;
    }

    /**
     * 触发点击事件
     */
    @Override
    public final void onClick(final View view)
    {
        // 切换技术指标
        activity.indicatorIndex++;
        // Wraps past the last name: with 4 names, index 3 becomes 4 here and is reset to 0.
        if(activity.indicatorIndex == activity.indicatorNames.length) {
            activity.indicatorIndex = 0;
        }

        // 通知页面更新技术指标
        activity.drawHandler.sendEmptyMessage(0);
    }
}
