/*
 * Handles the seasonal data reply for the K-line page. A successful reply is parsed into
 * varietyResult, copied to the shared AppState and applied to the page; a failure shows an error.
 */
package org.valreno.client.ifapp;

import org.valreno.client.config.AppState;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

/**
 * K线页面 - 处理季节数据
 */
final class KLineSeasonHandler
extends android.os.Handler
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 处理季节数据
     * @param outer 外部类
     */
    KLineSeasonHandler(final KLineActivity_H outer)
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
            // Prints the raw reply to standard output before it is parsed.
            System.out.println("季节数据：    str="+json);
            // 将JSON数据转换成对象
            activity.varietyResult = JsonParser.parseSignal(json);

            // 保存季节数据结果
            AppState.varietyResult = activity.varietyResult;

            // 应用季节数据
            activity.applyStockIndex();
        }
        else {

            // 显示错误消息
            ErrorHandler.showError(activity.getActivity().getApplicationContext(), msg.what, "KLineActivity_H");
        }

        // Set on both paths, so it records that a reply arrived rather than that varietyResult was
        // filled.
        activity.seasonLoaded = true;
    }
}
