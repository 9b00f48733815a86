package org.valreno.client.ifapp;

import android.view.View;

/**
 * K线页面 - 刷新数据按钮事件
 */
final class KLineRefreshClickListener
implements View.OnClickListener
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 刷新数据按钮事件
     * @param outer 外部类
     */
    KLineRefreshClickListener(final KLineActivity_H outer)
    {
        // Keeps the page so a click can ask it to refresh its data.
        activity = outer;
    }

    /**
     * 触发点击事件
     */
    @Override
    public final void onClick(final View view)
    {
        // 刷新数据
        KLineActivity_H.reloadData(activity);
    }
}
