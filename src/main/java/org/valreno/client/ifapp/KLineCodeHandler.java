/*
 * Receives the main-contract forecast reply for the K-line page and either parses it into
 * forecastList for the current stock code or shows an error.
 */
package org.valreno.client.ifapp;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

/**
 * K线页面 - 获取主力合约信息
 */
final class KLineCodeHandler
extends android.os.Handler
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 获取主力合约信息
     * @param outer 外部类
     */
    KLineCodeHandler(final KLineActivity_H outer)
    {
        activity = outer;
    }

    /**
     * 处理主力合约列表
     */
    @Override
    public final void handleMessage(final android.os.Message msg)
    {
        // Any non-zero what is passed to ErrorHandler as the error code.
        if(msg.what == 0) {

            // 获取JSON数据格式
            final String json = msg.getData().getString("result");

            activity.forecastList = JsonParser.parseForecastGroups(
                activity.stockInfo.getStockCode(), json
            );
        }
        else {
            // 显示错误消息
            ErrorHandler.showError(activity.getActivity().getApplicationContext(), msg.what, "KLineActivity_H");
        }

        // Set on both paths, so it records that a reply arrived, not that forecastList was filled.
        activity.forecastLoaded = true;
    }
}
