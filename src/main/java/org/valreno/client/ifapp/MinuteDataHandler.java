/*
 * Receives the minute-level quote reply for the chosen date and waits for the forecast reply. It
 * then bundles the minute data, the chosen day entry, the forecast data, date, code and name, and
 * shows ReviewActivity inside the parent activity group. It works with ForecastDataHandler through
 * the activity's ready flag and cachedList, re-posting its own message to wait for ready instead
 * of blocking the looper. An empty or unparsable minute list shows a toast instead.
 */
package org.valreno.client.ifapp;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.Serializable;

import org.valreno.client.config.PrefKeys;
import org.valreno.client.config.AppState;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.compute.ViewSwitcher;
import org.valreno.client.util.ToastUtil;

final class MinuteDataHandler extends Handler {
    final SelectDateActivity activity;

    MinuteDataHandler(SelectDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 0) {
            Object object = message.obj;
            Bundle data = message.getData();
            String json = data.getString("result");
            activity.dataList = JsonParser.parseSettlementQuotes(json);

            if (activity.dataList != null && activity.dataList.size() > 0) {
                // Wait for the forecast data, giving up after about 100 checks; the count rides in
                // arg1 of the re-sent message
                int count = message.arg1;
                // The loop body runs at most once per message: it gives up, breaks out because
                // ready is set, or schedules a retry and returns.
                while (true) {
                    count++;
                    System.out.println("...........     count="
                            + count + "    isFinishedOfFprice="
                            + activity.ready);

                    // If the first message carries arg1 0, checks 1 to 100 may retry, and check
                    // 101 signals the error handler without opening the review screen.
                    if (count > 100) {
                        activity.errorHandler.sendEmptyMessage(0);
                        return;
                    }

                    if (activity.ready) {
                        break;
                    }
                    // Check again in 100ms, so the forecast reply on this same looper can land
                    Message retry = Message.obtain(message);
                    // The copy keeps what and the result bundle, so each retry parses the same
                    // JSON into dataList again; only arg1 changes, carrying the running count.
                    retry.arg1 = count;
                    sendMessageDelayed(retry, 100);
                    return;
                }

                // A null cachedList means the forecast parse found nothing for the date, so no
                // screen is opened here.
                if (activity.cachedList != null) {
                    Bundle transferData = new Bundle();
                    transferData.putSerializable("minuteDataArray", activity.dataList);
                    // The day entry is looked up by sharedData.selectedIndex, which must be inside
                    // points (the day list).
                    transferData.putSerializable("dayData",
                            (Serializable) activity.sharedData.points.get(activity.sharedData.selectedIndex));
                    transferData.putSerializable("forecastData", activity.cachedList);
                    transferData.putString("date", activity.startDate);
                    transferData.putString("code", activity.stockInfo.getStockCode());
                    transferData.putString("name", activity.stockInfo.getStockName());

                    System.out.println("6666666666662222222222  StaticVariable.market=" + AppState.currentMarket);
                    ViewSwitcher.showInGroupWithBundle(ReviewActivity.class, PrefKeys.stockFinanceCode,
                            AppState.containerLayout, (ActivityGroup) activity.getParent(), transferData);
                }
            } else {
                ToastUtil.showCenteredToast(activity.getApplicationContext(), "\u8be5\u65e5\u5206\u65f6\u6570\u636e\u4e0d\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u65e5\u671f", Toast.LENGTH_SHORT);
            }
        } else {
            ErrorHandler.showError(activity.getApplicationContext(), message.what, "SelectDateActivity");
        }
    }
}
