/*
 * Runs the page's checkDeal on its own thread, so it does not block the handler that started it.
 */
package org.valreno.client.ifapp;

/**
 * 分时页面 - 处理逐笔成交
 */
final class MinuteDealThread
extends Thread
{
    // Handler对象
    final MinuteDealDataHandler handler;

    /**
     * 分时页面 - 处理逐笔成交
     */
    MinuteDealThread(final MinuteDealDataHandler handler)
    {
        this.handler = handler;
    }

    /**
     * 执行线程
     */
    @Override
    public final void run()
    {
        // 处理交易数据
        handler.activity.checkDeal();
    }
}
