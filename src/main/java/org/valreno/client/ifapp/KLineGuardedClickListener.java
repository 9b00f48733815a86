package org.valreno.client.ifapp;

import android.view.View;

/**
 * K线页面 - 切换为缩放模式按钮事件
 */
final class KLineGuardedClickListener
implements View.OnClickListener
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 切换为缩放模式按钮事件
     * @param outer 外部类
     */
    KLineGuardedClickListener(final KLineActivity_H outer)
    {
        // Keeps the page so a click can switch it to zoom mode and reload the data.
        activity = outer;
    }

    /**
     * 触发点击事件
     */
    @Override
    public final void onClick(final View view)
    {
        // 切换为缩放模式，如果加载数据
        if(activity.zoomOut()) {

            // 加载图形
            activity.loadChartData();
        }
    }
}
