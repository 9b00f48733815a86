/*
 * Handles the realtime detail reply for the K-line page. On success, it stores the items parsed
 * for the current stock code and merges them into the chart. It then starts KLineMinuteDataThread
 * to wait and draw off the main thread, and schedules the next refresh.
 */
package org.valreno.client.ifapp;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

/**
 * K线页面 - 处理实时数据
 */
final class KLineMinuteDataHandler
extends android.os.Handler
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 处理实时数据
     * @param outer 外部类
     */
    KLineMinuteDataHandler(final KLineActivity_H outer)
    {
        activity = outer;
    }

    /**
     * 接收实时交易数据
     */
    @Override
    public final void handleMessage(final android.os.Message msg)
    {
        // On a failure only the error is shown; scheduleRefresh is not called on that path.
        if(msg.what == 0) {

            // 获取JSON数据格式
            final String json = msg.getData().getString("result");

            // 将JSON数据转换成对象并保存
            activity.realtimeItems =
                JsonParser.parseDetailList(json, new String[] { activity.stockInfo.getStockCode() });

            // 更新图形视图
            KLineActivity_H.mergeRealtimeQuote(activity);

            // 启动处理分时成交数据线程
            KLineMinuteDataThread processThread = new KLineMinuteDataThread(this);
            // The thread is started, not joined, so scheduleRefresh runs without waiting for the
            // draw.
            processThread.start();

            // 刷新实时交易数据
            KLineActivity_H.scheduleRefresh(activity);
        }
        else {
            // 显示错误消息
            ErrorHandler.showError(activity.getActivity().getApplicationContext(), msg.what, "KLineActivity_H");
        }
    }
}
