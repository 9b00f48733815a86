package org.valreno.client.ifapp;

import org.valreno.client.util.StockManager;

/**
 * 首页面 - 更新自选股线程
 */
final class MainUpdateThread
extends Thread
{
    // Handler对象
    final MainUpdateHandler handler;

    /**
     * 首页面 - 更新自选股线程
     * @param handler Handler对象
     */
    MainUpdateThread(final MainUpdateHandler handler)
    {
        // The handler is kept but not used by run.
        this.handler = handler;
    }

    /**
     * 执行线程
     */
    @Override
    public final void run()
    {
        // 同步自选股票
        StockManager.syncSelfStocks();
    }
}
