/*
 * Handles a tap on the delete button, skipping index codes and taps made while AppState.isBusy is
 * set. It removes the stock from the list that matches the current market type and sends a
 * "Delete" request answered on minuteHandler. It then shows the add button again and drops the
 * stock's TargetPrice from AppState.marketList along with its notification.
 */
package org.valreno.client.ifapp;

import android.view.View;

import java.util.ArrayList;

import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.util.NotifyStockUtil;
import org.valreno.data.NamedCode;
import org.valreno.stock.StockInfo;
import org.valreno.data.TargetPrice;

final class DealDeleteClickListener implements android.view.View.OnClickListener {

    final MinuteDealActivity dealActivity;

    DealDeleteClickListener(MinuteDealActivity minutedealactivity) {
        dealActivity = minutedealactivity;
    }

    @Override
    public final void onClick(View view) {
        if (!StockInfo.isIndexCode(dealActivity.stock.getStockCode()) && !AppState.isBusy) {
            // This NamedCode only carries the code for the comparisons below; it is not stored
            // anywhere.
            NamedCode namedcode = new NamedCode();
            String s = dealActivity.stock.getStockCode();
            namedcode.setCode(s);
            String s1 = dealActivity.stock.getStockName();
            namedcode.setName(s1);

            if (AppState.currentType
                    .equalsIgnoreCase(PrefKeys.marketHs)) {
                ArrayList arraylist = AppState.selfStockList;
                // Codes are compared ignoring case. The loop stops at the first match, so only one
                // entry is removed even if the code appears more than once.
                for (int i = 0; i < arraylist.size(); i++) {
                    if (((NamedCode) arraylist.get(i)).getCode()
                            .equalsIgnoreCase(namedcode.getCode())) {
                        AppState.selfStockList.remove(i);
                        break;
                    }
                }
            }
            if (AppState.currentType
                    .equalsIgnoreCase(PrefKeys.marketJj)) {
                ArrayList arraylist1 = AppState.watchStockList;
                for (int k = 0; k < arraylist1.size(); k++) {
                    if (((NamedCode) arraylist1.get(k)).getCode()
                            .equalsIgnoreCase(namedcode.getCode())) {
                        AppState.watchStockList.remove(k);
                        break;
                    }
                }
            }

            // The request is sent even when no local entry matched.
            String s2 = AppState.currentType;
            String s3 = dealActivity.stock.getStockCode();
            RequestBuilder.requestSelfStockMngtNew(s2, s3, "Delete",
                    dealActivity.minuteHandler);
            dealActivity.addButton.setVisibility(0);
            dealActivity.delButton.setVisibility(8);
            // When marketList is null this step is skipped.
            if (AppState.marketList != null) {
                for (int l = 0; l < AppState.marketList.size(); l++)
                    if (dealActivity.stock.getStockCode().equalsIgnoreCase(
                            ((TargetPrice) AppState.marketList.get(l))
                                    .getCode())) {
                        // NotifyStockUtil gets the same TargetPrice before it is removed from
                        // marketList, and only the first matching entry is handled.
                        NotifyStockUtil
                                .removeStock((TargetPrice) AppState.marketList
                                        .get(l));
                        AppState.marketList.remove(l);
                        break;
                    }
            }
        }
    }
}
