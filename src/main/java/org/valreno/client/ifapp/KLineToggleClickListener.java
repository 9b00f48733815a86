package org.valreno.client.ifapp;

import android.view.View;

/**
 * K线页面 - 切换屏幕方向按钮事件
 */
final class KLineToggleClickListener
implements View.OnClickListener
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 切换屏幕方向按钮事件
     * @param outer 外部类
     */
    KLineToggleClickListener(final KLineActivity_H outer)
    {
        // Keeps the page so a click can toggle its screen layout.
        activity = outer;
    }

    /**
     * 触发点击事件
     */
    @Override
    public final void onClick(final View view)
    {
        // 切换屏幕方向
        activity.toggleLayout();
    }
}
