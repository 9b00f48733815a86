/*
 * Handler for forecast responses on TestPage. On a successful response it parses forecasts for
 * page.codes. If that date has no data, it records the date and retries with today's date; a
 * second miss shows the dialog with null. Found results are shown directly.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Calendar;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.util.DateUtil;

final class TestPageListHandler extends Handler {
    final TestPage page;

    TestPageListHandler(TestPage page) {
        this.page = page;
    }

    @Override
    public final void handleMessage(Message msg) {
        int responseCode = msg.what;
        if (responseCode == 0) {
            Bundle bundle = msg.getData();
            String content = bundle.getString("result");
            
            try {
				// A null result means the requested date, held in page.codeName, had no forecast
				// data.
				ArrayList result = JsonParser.parseForecastByCodes(page.codes, content);
				if(result==null){
					// forecastDate collects every date without data, joined by "、", for the dialog
					// to use.
					if(page.forecastDate.equals("")){
						page.forecastDate=page.codeName;
					}else{
						page.forecastDate=page.forecastDate+"、"+page.codeName;
					}
					
					
					//请求的日期没有数据时，改用今天的日期再请求一次
					if(!page.codeName.equals(DateUtil.formatDate(Calendar.getInstance()))){
						page.codeName=DateUtil.formatDate(Calendar.getInstance());
						 // After this retry codeName equals today, so if today also has no data
						 // the else branch shows the dialog instead of requesting again.
						 TestPage.requestForecast(page, page.codeName);
						
					}else{
						TestPage.showForecastDialog(page, null);
					}
					
				}else{
					TestPage.showForecastDialog(page, result);
				}
			} catch (Exception e) {
				// Parse or dialog failures are printed and swallowed, so no dialog appears in that
				// case.
				e.printStackTrace();
			}

        } else {
            ErrorHandler.showError(page.getApplicationContext().getApplicationContext(), responseCode,
                    TestPage.TAG);
        }
    }
}
