/*
 * Handles a tap on the add button of MinuteDealActivity, skipping index codes and taps made while
 * AppState.isBusy is set. AppState.currentType picks which list is used: selfStockList for the
 * marketHs key or watchStockList for the marketJj key. AppState.currentIndex is the size limit.
 * Below the limit, the stock is put at the front of that list before an "Add" request goes out,
 * with the reply delivered to the activity's minuteHandler. The add and delete buttons are then
 * swapped.
 */
package org.valreno.client.ifapp;

import android.content.Context;
import android.view.View;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.util.ToastUtil;
import org.valreno.data.NamedCode;
import org.valreno.stock.StockInfo;

/**
 * Adds the current stock to the local watch list for the current market, unless it is an index or
 * a request is still running.
 */
final class DealAddClickListener implements android.view.View.OnClickListener {

    final MinuteDealActivity dealActivity;

    DealAddClickListener(MinuteDealActivity minutedealactivity1) {
        dealActivity = minutedealactivity1;
    }

    @Override
    public final void onClick(View view) {
        if (!StockInfo.isIndexCode(dealActivity.stock.getStockCode()) && !AppState.isBusy) {
            // i stays 0 when currentType matches neither market key, so the limit check then fails
            // only if currentIndex is 0 or less.
            int i = 0;
            if (AppState.currentType
                    .equalsIgnoreCase(PrefKeys.marketHs))
                i = AppState.selfStockList.size();
            if (AppState.currentType
                    .equalsIgnoreCase(PrefKeys.marketJj))
                i = AppState.watchStockList.size();
            // The check uses >=. With currentIndex 50 and 50 entries the stock is refused, and the
            // message has "XXXXXX" replaced by "50".
            if (i >= AppState.currentIndex) {
                String s = AppConfig.maxStockReachedMessage;
                String s1 = s.replace("XXXXXX",
                        String.valueOf(AppState.currentIndex));
                Context context = dealActivity.getActivity()
                        .getApplicationContext();
                ToastUtil.showCenteredToast(context, s1, 1);
            } else {
                // The loading view is shown before the request goes out.
                dealActivity.loadingHandler.sendEmptyMessage(0);
                NamedCode namedcode = new NamedCode();
                String s2 = dealActivity.stock.getStockCode();
                namedcode.setCode(s2);
                String s3 = dealActivity.stock.getStockName();
                namedcode.setName(s3);

                // The local list is changed at once rather than when the reply comes back, and
                // index 0 puts the newest entry first.
                if (AppState.currentType
                        .equalsIgnoreCase(PrefKeys.marketHs))
                    AppState.selfStockList.add(0, namedcode);

                if (AppState.currentType
                        .equalsIgnoreCase(PrefKeys.marketJj))
                    AppState.watchStockList.add(0, namedcode);

                String s4 = AppState.currentType;
                String s5 = dealActivity.stock.getStockCode();
                RequestBuilder.requestSelfStockMngtNew(s4, s5, "Add",
                        dealActivity.minuteHandler);
                // 0 is View.VISIBLE and 8 is View.GONE, so only the delete button remains.
                dealActivity.delButton.setVisibility(0);
                dealActivity.addButton.setVisibility(8);
            }
        }
    }
}
