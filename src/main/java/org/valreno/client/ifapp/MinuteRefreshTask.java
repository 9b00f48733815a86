/*
 * Timer task for the intraday page that calls requestDetail only on a weekday within trading
 * hours; other runs do nothing.
 */
package org.valreno.client.ifapp;

import org.valreno.client.util.TradingHours;
import org.valreno.util.DateUtil;

/**
 * 分时页面 - 自动更新成交列表
 */
final class MinuteRefreshTask
extends java.util.TimerTask
{
    // 外部类对象
    final MinuteDealActivity activity;

    /**
     * 分时页面 - 自动更新成交列表
     * @param outer 外部类
     */
    MinuteRefreshTask(final MinuteDealActivity outer)
    {
        // The task runs on the Timer's thread, so requestDetail is called off the main thread.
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

                // 刷新分时成交列表
                activity.requestDetail();
            }
        }
    }
}
