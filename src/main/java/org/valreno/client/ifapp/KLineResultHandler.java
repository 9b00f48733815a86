/*
 * Shows the page's current forecast item in the forecast price view, passing the message's what to
 * updateView.
 */
package org.valreno.client.ifapp;

/**
 * K线页面 - 显示预测结果
 */
final class KLineResultHandler
extends android.os.Handler
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 显示预测结果
     * @param outer 外部类
     */
    KLineResultHandler(final KLineActivity_H outer)
    {
        activity = outer;
    }

    /**
     * 处理显示预测结果事件
     */
    @Override
    public final void handleMessage(final android.os.Message msg)
    {
        // 更新主力合约计算结果
        activity.forecastPriceView.setForecast(activity.forecastItem);
        // forecastItem is read when the message is handled, not when it was sent.
        activity.forecastPriceView.updateView(msg.what);
    }
}
