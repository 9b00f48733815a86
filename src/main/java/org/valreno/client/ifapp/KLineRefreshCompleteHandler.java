/*
 * After a K-line refresh completes, resets the page's state and the forecast price view, then
 * clears the seasonal index. Finally it asks drawHandler to redraw.
 */
package org.valreno.client.ifapp;

import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;

/**
 * K线页面 - 刷新完成
 */
final class KLineRefreshCompleteHandler
extends android.os.Handler
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 刷新完成
     * @param outer 外部类
     */
    KLineRefreshCompleteHandler(final KLineActivity_H outer)
    {
        activity = outer;
    }

    /**
     * 处理刷新完成事件
     */
    @Override
    public final void handleMessage(final android.os.Message msg)
    {
        // 重置所有标志
        activity.resetState();

        // 如果当前是指定市场
        if(AppState.currentMarket.equalsIgnoreCase(PrefKeys.marketJj)) {

            // 清除合约预测
            activity.forecastItem = null;

            // 更新主力合约计算结果
            activity.forecastPriceView.setForecast(activity.forecastItem);
            // For marketJj, compared ignoring case, the view gets a null forecast and mode 0;
            // other markets get mode -1 and keep forecastItem unchanged.
            activity.forecastPriceView.updateView(0);
        }
        // 其他市场
        else {
            activity.forecastPriceView.updateView(-1);
        }

        // 清除季节结果
        activity.clearStockIndex();

        // 更新页面
        if(activity.drawHandler != null) {
            // When drawHandler is null, no redraw is requested.
            activity.drawHandler.sendEmptyMessage(0);
        }
    }
}
