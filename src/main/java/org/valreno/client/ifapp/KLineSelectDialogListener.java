/*
 * Switches the K-line page to the period the user picked in the dialog and reloads its data.
 */
package org.valreno.client.ifapp;

import org.valreno.client.config.AppState;

/**
 * K线页面 - 选择周期事件
 */
final class KLineSelectDialogListener
implements android.content.DialogInterface.OnClickListener
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 选择周期事件
     * @param outer 外部类
     */
    KLineSelectDialogListener(final KLineActivity_H outer)
    {
        activity = outer;
    }

    /**
     * 触发点击事件
     */
    @Override
    public final void onClick(final android.content.DialogInterface dialog, final int which)
    {
        // 获取选择的周期索引位置
        activity.periodIndex = which;

        // 重新加载图形
        AppState.tradeList = null;
        // tradeList is cleared first so the previous period's bars are not left shared;
        // KLineDayDataHandler refills it only for the day period.
        KLineActivity_H.reloadData(activity);
    }
}
