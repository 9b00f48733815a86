package org.valreno.client.ifapp;

import android.view.View;

/**
 * K线页面 - 指标按钮事件
 */
final class KLineToggleClickListener
implements View.OnClickListener
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 指标按钮事件
     * @param outer 外部类
     */
    KLineToggleClickListener(final KLineActivity_H outer)
    {
        // Keeps the page so a click can open its indicator dialog.
        activity = outer;
    }

    /**
     * 触发点击事件
     */
    @Override
    public final void onClick(final View view)
    {
        // 弹出指标选择对话框
        KLineActivity_H.showIndicatorDialog(activity);
    }
}
