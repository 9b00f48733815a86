package org.valreno.client.ifapp;

import android.view.View;

import java.util.Calendar;

import org.valreno.util.DateUtil;

/**
 * 按明天的日期重新加载
 */
final class TestPageNextDayClickListener implements View.OnClickListener {
    /**
     * Stops the schedule first so that a pending refresh does not overwrite tomorrow's load.
     */
    final TestPage page;

    TestPageNextDayClickListener(TestPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.stopSchedule();
        
         Calendar calendar =Calendar.getInstance();
         calendar.add(Calendar.DAY_OF_MONTH,1);//明天
        page.codeName=DateUtil.formatDate(calendar);
        page.setFy(page.codeName);
    }
}
