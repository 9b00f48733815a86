/*
 * Timer task for the intraday page that starts a tick-by-tick fetch through requestDealData on
 * weekdays within trading hours, and skips every other run.
 */
package org.valreno.client.ifapp;

import org.valreno.client.util.TradingHours;
import org.valreno.util.DateUtil;

/**
 * 分时页面 - 重复定时任务
 */
final class MinuteRepeatTask
extends java.util.TimerTask
{
    // 外部类对象
    final MinuteDealActivity activity;

    /**
     * 分时页面 - 重复定时任务
     * @param outer 外部对象
     */
    MinuteRepeatTask(final MinuteDealActivity outer)
    {
        activity = outer;
    }

    /**
     * 执行重复定时任务
     */
    @Override
    public final void run()
    {
        // 如果不是周末
        if(!DateUtil.isWeekend()) {

            // 刷新逐笔成交数据
            if(TradingHours.isTradingTime())
            {
                // Writes a marker line to standard output each time a fetch is started.
                System.out.println("----------------------- repeat_getDealData....................start_dealThread");
                activity.requestDealData();
            }
        }
    }
}
