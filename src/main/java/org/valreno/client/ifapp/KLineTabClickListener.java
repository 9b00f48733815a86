/*
 * Switches the host pager to horizontal page 1 on click. The host activity must be a
 * ViewPagerActivity_H, or the cast throws ClassCastException.
 */
package org.valreno.client.ifapp;

import android.view.View;

/**
 * K线页面 - 切换Tab事件
 */
final class KLineTabClickListener
implements View.OnClickListener
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 切换Tab事件
     * @param outer 外部类
     */
    KLineTabClickListener(final KLineActivity_H outer)
    {
        activity = outer;
    }

    /**
     * 触发点击事件
     */
    @Override
    public final void onClick(final View view)
    {
        // 切换Tab
        ((ViewPagerActivity_H)activity.getActivity()).onHorizontalPageSelected(1);
    }
}
