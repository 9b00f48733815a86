/*
 * Runs KLineActivity_H.waitForDataAndDraw for the handler's page on its own thread, so the waiting
 * does not block the handler's thread.
 */
package org.valreno.client.ifapp;

/**
 * 处理实时数据
 */
final class KLineMinuteDataThread
extends Thread
{
    // Handler对象
    final KLineMinuteDataHandler handler;

    /**
     * 处理实时数据
     */
    KLineMinuteDataThread(final KLineMinuteDataHandler handler)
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
        KLineActivity_H.waitForDataAndDraw(handler.activity);
    }
}
