/*
 * Handles the deal-list reply for the intraday page. It stores the list with setDealList and
 * refreshes the deal view, and sets isFinishedOneMinute whatever the outcome.
 */
package org.valreno.client.ifapp;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.util.DateUtil;

/**
 * 分时页面 - 获取成交列表数据
 */
final class MinuteDealListHandler
extends android.os.Handler
{
    // 外部类对象
    final MinuteDealActivity activity;

    /**
     * 分时页面 - 获取成交列表数据
     * @param outer 外部类
     */
    MinuteDealListHandler(final MinuteDealActivity outer)
    {
        activity = outer;
    }

    /**
     * 处理成交列表数据
     */
    @Override
    public final void handleMessage(final android.os.Message msg)
    {
        if(msg.what == 0) {

            final Object obj = msg.obj;

            // 获取JSON数据格式
            final String json = msg.getData().getString("result");

            // 将JSON数据转换成对象
            activity.minDeals = JsonParser.parseSettlementQuotes(json);

            // 交易时段内没有数据时使用空列表
            if(activity.minDeals == null) {
                // When parsing yields null, the current time is checked against the session
                // window. Characters 8 to 11 of the timestamp become a number, and session entries
                // 1 and 2 become numbers once their colons are removed, so 09:30 and 11:30 give
                // 930 and 1130.
                final String timestamp = DateUtil.getNowTimestamp();
                final int nowTime = Integer.valueOf(timestamp.substring(8, 12));
                final String[] stockTimes = activity.stock.getSessionTimes();
                final int startTime = Integer.valueOf(stockTimes[1].replace(":", ""));
                final int stopTime  = Integer.valueOf(stockTimes[2].replace(":", ""));
                // With those values, a time of 1000 gives an empty list, while 930 itself or 1200
                // leaves minDeals null for setDealList.
                if(nowTime > startTime && nowTime <= stopTime) {
                    activity.minDeals = new java.util.ArrayList<>();
                }
            }

            // 将成交列表数据设为共享数据
            activity.setDealList(activity.minDeals);

            // 更新成交列表
            MinuteDealActivity.updateDealView(activity);
        }
        else {
            // 显示错误消息
            ErrorHandler.showError(activity.getActivity().getApplicationContext(), msg.what, activity.tag);
        }

        activity.isFinishedOneMinute = true;
    }
}
