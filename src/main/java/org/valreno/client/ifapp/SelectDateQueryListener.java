/*
 * Builds a date string from the year, month and day fields and requests tick data and one-minute
 * bars for that single day. Today's date is refused while the market is still open. Dates the
 * activity cannot select are refused with a toast.
 */
package org.valreno.client.ifapp;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;

import org.valreno.client.config.AppState;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.util.ToastUtil;
import org.valreno.util.DateUtil;

final class SelectDateQueryListener implements View.OnClickListener {
    final SelectDateActivity activity;

    SelectDateQueryListener(SelectDateActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        String year = ((EditText) activity.findViewById(R.id.year_et)).getText().toString().trim();
        String month = ((EditText) activity.findViewById(R.id.month_et)).getText().toString().trim();
        String day = ((EditText) activity.findViewById(R.id.day_et)).getText().toString().trim();
        // Single-digit month and day get a leading zero, e.g. month 5 and day 7 give "0507" after
        // the year. The year is used exactly as typed.
        if (month.length() == 1) {
            month = "0" + month;
        }
        if (day.length() == 1) {
            day = "0" + day;
        }

        activity.startDate = year + month + day;

        String currentDateTime = DateUtil.formatDate(Calendar.getInstance());
        // The match with today's formatted date works only if DateUtil.formatDate yields the same
        // year-month-day form as the built string.
        if (activity.startDate.equalsIgnoreCase(currentDateTime) && !activity.isMarketClosed()) {
            ToastUtil.showCenteredToast(activity.getApplicationContext(), "当日复盘功能仅在交易结束后提供", Toast.LENGTH_SHORT);
        } else if (!activity.selectDateIndex(activity.startDate)) {
            ToastUtil.showCenteredToast(activity.getApplicationContext(), "当日选定的复盘日期超出允许的时间范围", Toast.LENGTH_SHORT);
        } else {
            // Tick data is requested first, then minute bars with start and end both set to the
            // chosen date.
            activity.requestTickData();
            String startDate = activity.startDate;
            String endDate = activity.startDate;
            RequestBuilder.requestMinuteData(AppState.currentMarket, activity.stockInfo.getStockCode(), "1m",
                    startDate, endDate, activity.stockHandler);
        }
    }
}
