package org.valreno.client.ifapp;

import org.valreno.client.config.AppState;

/**
 * K线页面 - 显示加载图标 (sent before a load, despite the class name)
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
        // Keeps the page; handling a message only shows the shared loading view in AppState.
        activity = outer;
    }

    /**
     * 处理清除加载图标事件
     */
    @Override
    public final void handleMessage(final android.os.Message msg)
    {
        // 显示加载图标
        AppState.loadingView.show();

        // Nothing is dispatched by what here; showing the loading view is the only work done.
        super.handleMessage(msg);
    }
}
