package org.valreno.client.ifapp;

import android.view.View;

/**
 * K线页面 - 发送交易信号按钮事件
 */
final class KLineSendClickListener
implements View.OnClickListener
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 发送交易信号按钮事件
     * @param outer 外部类
     */
    KLineSendClickListener(final KLineActivity_H outer)
    {
        // Keeps the page so a click can post message 0 to its data-ready handler.
        activity = outer;
    }

    /**
     * 触发点击事件
     */
    @Override
    public final void onClick(final View view)
    {
        // 通知页面加载交易信息
        activity.dataReadyHandler.sendEmptyMessage(0);
    }
}
