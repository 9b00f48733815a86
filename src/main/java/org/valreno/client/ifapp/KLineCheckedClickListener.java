package org.valreno.client.ifapp;

import android.view.View;

/**
 * K线页面 - 切换为全图模式按钮事件
 */
final class KLineCheckedClickListener
implements View.OnClickListener
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 切换为全图模式按钮事件
     * @param outer 外部类
     */
    KLineCheckedClickListener(final KLineActivity_H outer)
    {
        // Keeps the page so a click can switch it to full-chart mode and reload the data.
        activity = outer;
    }

    /**
     * 触发点击事件
     */
    @Override
    public final void onClick(final View view)
    {
        // 切换为全图模式
        if(activity.zoomIn()) {

            // 加载图形数据
            activity.loadChartData();
        }
    }
}
