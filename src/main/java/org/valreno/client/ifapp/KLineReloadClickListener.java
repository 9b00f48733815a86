package org.valreno.client.ifapp;

import android.view.View;

/**
 * K线页面 - 重新加载图形事件
 */
final class KLineReloadClickListener
implements View.OnClickListener
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 重新加载图形事件
     * @param outer 外部类
     */
    KLineReloadClickListener(final KLineActivity_H outer)
    {
        // Keeps the page so a click on 周期 can open its period dialog.
        activity = outer;
    }

    /**
     * 触发点击事件
     */
    @Override
    public final void onClick(final View view)
    {
        // 弹出周期选择对话框
        KLineActivity_H.showPeriodDialog(activity);
    }
}
