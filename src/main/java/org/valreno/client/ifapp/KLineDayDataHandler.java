/*
 * Turns the bar reply for the K-line page into klineBars and handles it by period. For the day
 * period, the bars become the shared trade list and are merged with the realtime quote. For any
 * other period, the chart is reloaded and the selection is reset.
 */
package org.valreno.client.ifapp;

import org.valreno.client.config.AppState;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

/**
 * K线页面 - 处理日数据
 */
final class KLineDayDataHandler
extends android.os.Handler
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 处理日数据
     * @param outer 外部类
     */
    KLineDayDataHandler(final KLineActivity_H outer)
    {
        activity = outer;
    }

    /**
     * 处理交易事件
     */
    @Override
    public final void handleMessage(final android.os.Message msg)
    {
        if(msg.what == 0) {

            // 获取JSON数据格式
            final String json = msg.getData().getString("result");

            // 将JSON数据转换成对象
            activity.klineBars = JsonParser.parseSettlementQuotes(json);

            // 处理null数据结果
            if(activity.klineBars == null) {
                // A null parse result becomes an empty list, so readers of klineBars and tradeList
                // get no null from this path.
                activity.klineBars = new java.util.ArrayList<>();
            }

            // 加载日成交数据
            if(activity.periodCode.equalsIgnoreCase("day")) {
                AppState.tradeList = activity.klineBars;
                KLineActivity_H.mergeRealtimeQuote(activity);
            }
            // 加载指定期间的成交数据
            else {
                activity.loadChartData();
                // Reset after the reload so the previously selected bar index does not carry over
                // to the new bars.
                activity.chartState.selectedIndex = -1;
            }
        }
        else {
            // 显示错误消息
            ErrorHandler.showError(activity.getActivity().getApplicationContext(), msg.what, "KLineActivity_H");
        }

        activity.dayDataLoaded = true;
    }
}
