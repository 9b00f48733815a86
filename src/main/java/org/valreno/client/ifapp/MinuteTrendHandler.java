/*
 * Handles the trend forecast reply for the intraday page. One of two JsonParser methods, chosen by
 * market type and stock code, parses the reply, and its first entry becomes the page's forecast.
 * The list is shared through AppState, and selectForecast(0) continues the processing.
 * isFinishedFprice is set after success, failure or a caught exception.
 */
package org.valreno.client.ifapp;

import org.valreno.client.config.AppState;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.data.Summary;

/**
 * 分时页面 - 获取走势预测数据
 */
final class MinuteTrendHandler
extends android.os.Handler
{
    // 外部类对象
    final MinuteDealActivity activity;

    /**
     * 分时页面 - 获取走势预测数据
     * @param outer 外部类
     */
    MinuteTrendHandler(final MinuteDealActivity outer)
    {
        activity = outer;
    }

    /**
     * 处理最新的走势预测数据
     */
    @Override
    public final void handleMessage(final android.os.Message msg)
    {
        if(msg.what == 0) {

            final Object obj = msg.obj;

            // 获取JSON数据格式
            final String json = msg.getData().getString("result");

            try
            {
                java.util.ArrayList fpriceList = null;
                // Market type 2 and the two listed codes, compared ignoring case, use
                // parseForecastByCodes with a one-element code array; every other stock uses
                // parseForecast.
                if(activity.stock.getMarketType() != 2
                        && !activity.stock.getStockCode().equalsIgnoreCase("sz399300")
                        && !activity.stock.getStockCode().equalsIgnoreCase("sh000300"))
                {
                    fpriceList = JsonParser.parseForecast(activity.stock.getStockCode(), json);
                }
                else {
                    fpriceList = JsonParser.parseForecastByCodes(new String[] {activity.stock.getStockCode()}, json);
                }

                if(fpriceList != null) {
                    // An empty but non-null list makes get(0) throw; the catch below prints it,
                    // and the view update, varietyList and selectForecast are then skipped.
                    activity.forecast = (Summary) fpriceList.get(0);
                }
                else {
                    activity.forecast = null;
                }

                // 保存预测结果
                AppState.varietyList = fpriceList;

                // 更新走势预测控件
                activity.forecastView.setForecast(activity.forecast);

                // 处理预测数据并从网络请求逐笔成交数据
                activity.selectForecast(0);
            }
            catch(Exception ex) { ex.printStackTrace(); }
        }
        else {
            // 显示错误消息
            ErrorHandler.showError(activity.getActivity().getApplicationContext(), msg.what, activity.tag);
        }

        activity.isFinishedFprice = true;
    }
}
