package org.valreno.client.ifapp;

/**
 * K线页面 - 选择主力证券事件
 */
final class KLineOptionDialogListener
implements android.content.DialogInterface.OnClickListener
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 选择主力证券事件
     * @param outer 外部类
     */
    KLineOptionDialogListener(final KLineActivity_H outer)
    {
        // Keeps the page whose chosen forecast this listener replaces.
        activity = outer;
    }

    /**
     * 触发点击事件
     */
    @Override
    public final void onClick(final android.content.DialogInterface dialog, final int which)
    {
        // With two market types, row 1 stops here and leaves the index, stockForecast, the chart
        // and the label unchanged (that list holds one forecast, so index 1 would fail later).
        if(activity.marketTypes.length == 2 && which == 1) {
            // Returning here also skips the lookup below for that row.
            return;
        }
        activity.forecastIndex = which;

        // which must be a valid position in stockForecasts or this throws.
        activity.forecastItem = activity.forecastItems[activity.forecastIndex];

        // 如果处于定位模式，关联预测数据
        if(activity.dwxFlag) {
            // Only in locate mode is the new forecast tied to the chart's position line.
            activity.chartState.threshold = activity.forecastItem;
        }

        // 显示主力合约标签
        android.os.Message message = new android.os.Message();
        // what 0 asks the view handler to show the main-contract label.
        message.what = 0;
        // Posted before loadChartData so the label update is queued ahead of the chart reload.
        activity.viewHandler.sendMessage(message);

        // 加载图形数据
        activity.loadChartData();
    }
}
