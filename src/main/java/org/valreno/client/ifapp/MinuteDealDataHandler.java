/*
 * Handles the tick-by-tick deal reply for the intraday page. A parsed list is shown in minuteView,
 * and MinuteDealThread is started to run checkDeal in the background. Then scheduleQuote is
 * called.
 */
package org.valreno.client.ifapp;

import android.util.Log;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

/**
 * 分时页面 - 获取逐笔成交数据
 */
final class MinuteDealDataHandler
extends android.os.Handler
{
    // 外部类对象
    final MinuteDealActivity activity;

    /**
     * 分时页面 - 获取逐笔成交数据
     * @param outer 外部类
     */
    MinuteDealDataHandler(final MinuteDealActivity outer)
    {
        activity = outer;
    }

    /**
     * 接收交易数据
     */
    @Override
    public final void handleMessage(final android.os.Message msg)
    {
        // Any non-zero what is an error code, shown with the page's tag.
        if(msg.what == 0) {

            final Object obj = msg.obj;

            // 获取JSON数据格式
            final String json = msg.getData().getString("result");

            // 将JSON数据转换成对象
            activity.priceList = JsonParser.parseDetailedQuotes(json);

            // A null parse result is only logged: the view keeps its old data, no thread starts
            // and scheduleQuote is not called.
            if(activity.priceList != null)
            {
                Log.d(activity.tag, "dealDataList.size="+activity.priceList.size());
                
                // 将逐笔成交数据设为共享数据
                activity.minuteView.setQuoteData(activity.priceList);

                // 启动处理分时成交数据线程
                MinuteDealThread dealThread = new MinuteDealThread(this);
                // The thread is not joined, so scheduleQuote runs while checkDeal may still be
                // working.
                dealThread.start();

                // 更新图形视图
                activity.scheduleQuote();
            }
            else
            	Log.d(activity.tag, "dealDataList=null");
        }
        else {
            // 显示错误消息
            ErrorHandler.showError(activity.getActivity().getApplicationContext(), msg.what, activity.tag);
        }
    }
}
