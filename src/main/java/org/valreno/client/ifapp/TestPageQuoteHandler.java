/*
 * Handler for the stock-code response on TestPage. On success it stores the parsed codes as
 * page.stocks and requests the forecast for tomorrow's date. Otherwise it reports the error code.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.util.DateUtil;

final class TestPageQuoteHandler extends Handler {
    final TestPage page;

    TestPageQuoteHandler(TestPage page) {
        this.page = page;
    }

    @Override
    public final void handleMessage(Message msg) {
        int responseCode = msg.what;
        if (responseCode == 0) {
            Bundle bundle = msg.getData();
            String content = bundle.getString("result");

            // Stocks must be set before requestForecast, because TestPageListHandler parses the
            // reply against the page's codes.
            page.stocks = JsonParser.parseStockCodes(content);
             Calendar calendar =Calendar.getInstance();
             calendar.add(Calendar.DAY_OF_MONTH,1);//明天
             // codeName is set to tomorrow, so when no data comes back TestPageListHandler sees it
             // differs from today and retries once with today.
             page.codeName=DateUtil.formatDate(calendar);

             TestPage.requestForecast(page, page.codeName);
        } else {
            ErrorHandler.showError(page.getApplicationContext(), responseCode,
                    TestPage.TAG);
        }
    }
}
