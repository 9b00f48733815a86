package org.valreno.client.ifapp;

import android.view.View;

import java.util.Calendar;

import org.valreno.util.DateUtil;

/**
 * 按明天的日期重新加载
 */
final class TestPageNextDayClickListener implements View.OnClickListener {
    /**
     * Fills the four fixed test stocks first, then requests their forecast for tomorrow.
     */
    final TestPage page;

    TestPageNextDayClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        TestPage.loadTestStocks(page);
        
         Calendar calendar =Calendar.getInstance();
         calendar.add(Calendar.DAY_OF_MONTH,1);//明天
        page.codeName=DateUtil.formatDate(calendar);
        TestPage.requestForecast(page, page.codeName);
    }
}
