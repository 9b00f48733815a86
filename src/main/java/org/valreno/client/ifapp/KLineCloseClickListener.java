package org.valreno.client.ifapp;

import android.view.View;

/**
 * K线页面 - 关闭页面事件
 */
final class KLineCloseClickListener
implements View.OnClickListener
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 关闭页面事件
     * @param outer 外部类
     */
    KLineCloseClickListener(final KLineActivity_H outer)
    {
        // Keeps the page so a click can finish the activity that hosts it.
        activity = outer;
    }

    /**
     * 触发点击事件
     */
    @Override
    public final void onClick(final View view)
    {
        // 关闭页面
        activity.getActivity().finish();
    }
}
