/*
 * Sets the indicator index to the dialog row the user picked and asks drawHandler to redraw. The
 * row number is used as the index directly, so the dialog rows must follow the order of the
 * indicator names.
 */
package org.valreno.client.ifapp;

/**
 * K线页面 - 选择切换技术指标事件
 */
final class KLineCycleDialogListener
implements android.content.DialogInterface.OnClickListener
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 选择切换技术指标事件
     * @param outer 外部类
     */
    KLineCycleDialogListener(final KLineActivity_H outer)
    {
        activity = outer;
    }

    /**
     * 触发点击事件
     */
    @Override
    public final void onClick(final android.content.DialogInterface dialog, final int which)
    {
        // 获取选择的技术指标索引位置
        activity.indicatorIndex = which;

        // 通知页面加载技术指标
        activity.drawHandler.sendEmptyMessage(0);
    }
}
