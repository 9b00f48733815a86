package org.valreno.client.ifapp;

import android.view.View;

/**
 * K线页面 - 当前证券是否有主力合约预测
 */
final class KLineNonNullClickListener
implements View.OnClickListener
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 当前证券是否有主力合约预测
     * @param outer 外部类
     */
    KLineNonNullClickListener(final KLineActivity_H outer)
    {
        // Keeps the page; the forecast menu opens only when forecastItems is non-null, so a click
        // before it loads does nothing.
        activity = outer;
    }

    /**
     * 触发点击事件
     */
    @Override
    public final void onClick(final View view)
    {
        // 如果有预测数据，弹出预测信息列表
        if(activity.forecastItems != null) {

            // 显示预测信息列表菜单
            KLineActivity_H.showShapanDialog(activity);
        }
    }
}
