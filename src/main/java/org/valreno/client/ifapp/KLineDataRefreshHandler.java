/*
 * Hides the shared loading view whenever the K-line page posts a message here; the message content
 * is not read.
 */
package org.valreno.client.ifapp;

import org.valreno.client.config.AppState;

/**
 * K线页面 - 刷新页面
 */
final class KLineDataRefreshHandler
extends android.os.Handler
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 刷新页面
     * @param outer 外部类
     */
    KLineDataRefreshHandler(final KLineActivity_H outer)
    {
        activity = outer;
    }

    /**
     * 处理刷新页面事件
     */
    @Override
    public final void handleMessage(final android.os.Message msg)
    {
        // 隐藏加载图标
        AppState.loadingView.hide();

        // The base Handler implementation is empty, so nothing more happens with the message.
        super.handleMessage(msg);
    }
}
