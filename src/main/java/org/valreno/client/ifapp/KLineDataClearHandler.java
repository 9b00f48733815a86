package org.valreno.client.ifapp;

import org.valreno.client.config.AppState;

/**
 * K线页面 - 清除加载图标
 */
final class KLineDataClearHandler
extends android.os.Handler
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 清除加载图标
     * @param outer 外部类
     */
    KLineDataClearHandler(final KLineActivity_H outer)
    {
        // Keeps the page; handling a message only clears the shared loading view in AppState.
        activity = outer;
    }

    /**
     * 处理清除加载图标事件
     */
    @Override
    public final void handleMessage(final android.os.Message msg)
    {
        // 清除加载图标
        AppState.loadingView.show();

        // Nothing is dispatched by what here; clearing the loading view is the only work done.
        super.handleMessage(msg);
    }
}
