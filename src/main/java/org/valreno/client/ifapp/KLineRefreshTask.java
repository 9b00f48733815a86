/*
 * Timer task for the K-line page: each run calls loadRealtimeData only on a weekday within trading
 * hours, as judged by DateUtil and TradingHours, and otherwise does nothing.
 */
package org.valreno.client.ifapp;

import org.valreno.client.util.TradingHours;
import org.valreno.util.DateUtil;

/**
 * K线页面 - 自动更新图形
 */
final class KLineRefreshTask extends java.util.TimerTask
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * 自动更新图形
     * @param outer 外部类
     */
    KLineRefreshTask(final KLineActivity_H outer)
    {
        // The task runs on the Timer's thread, not the main thread.
        activity = outer;
    }

    /**
     * 执行重复定时任务
     */
    @Override
    public final void run()
    {
        // 如果是周六和周日，则不进行交易
        if(!DateUtil.isWeekend()) {

            // 如果在交易时间才去加载数据
            if(TradingHours.isTradingTime()) {

                // 刷新K线图形
                KLineActivity_H.loadRealtimeData(activity);
            }
        }
    }
}
