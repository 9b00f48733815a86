/*
 * Undoes the add listener. It removes the current stock from the list for the market type, asks
 * the server to delete it, and swaps the buttons back to add. It also drops any price-notification
 * entry with the same code from AppState.marketList, passing that entry to
 * NotifyStockUtil.removeStock first.
 */
package org.valreno.client.ifapp;

import android.view.View;

import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.util.NotifyStockUtil;
import org.valreno.data.NamedCode;
import org.valreno.data.TargetPrice;
import org.valreno.stock.StockInfo;

final class MinuteShapanDeleteClickListener implements View.OnClickListener {
    final MinuteShapanActivity activity;

    MinuteShapanDeleteClickListener(MinuteShapanActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("boxing")
    @Override
    public final void onClick(final View v) {
        // Same guard as adding: no effect for an index or while isBusy is set.
        if (StockInfo.isIndexCode(activity.stockItem.getStockCode()) || AppState.isBusy) {
            return;
        }

        activity.fetchHandler.sendEmptyMessage(0);
        NamedCode nc = new NamedCode();
        nc.setCode(activity.stockItem.getStockCode());
        nc.setName(activity.stockItem.getStockName());
        if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketHs)) {
            // Only the first entry whose code matches, ignoring case, is removed. The break also
            // stops the loop before indexes shift after the removal.
            for (int i = 0; i < AppState.selfStockList.size(); i++) {
                if (((NamedCode) AppState.selfStockList.get(i)).getCode().equalsIgnoreCase(nc.getCode())) {
                    AppState.selfStockList.remove(i);
                    break;
                }
            }
        }
        if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketJj)) {
            for (int i = 0; i < AppState.watchStockList.size(); i++) {
                if (((NamedCode) AppState.watchStockList.get(i)).getCode().equalsIgnoreCase(nc.getCode())) {
                    AppState.watchStockList.remove(i);
                    break;
                }
            }
        }
        // The delete request is sent before marketList is checked, so a null marketList does not
        // prevent the server delete or the button swap.
        RequestBuilder.requestSelfStockMngtNew(AppState.currentType, activity.stockItem.getStockCode(), "Delete",
            activity.forecastHandler);
        activity.addButton.setVisibility(View.VISIBLE);
        activity.delButton.setVisibility(View.GONE);
        if (null == AppState.marketList) {
            return;
        }
        // Codes are compared ignoring case. Only the first matching entry is passed to
        // NotifyStockUtil and removed from marketList.
        for (int i = 0; i < AppState.marketList.size(); i++) {
            if (activity.stockItem.getStockCode().equalsIgnoreCase(((TargetPrice) AppState.marketList.get(i)).getCode())) {
                NotifyStockUtil.removeStock((TargetPrice) AppState.marketList.get(i));
                AppState.marketList.remove(i);
                break;
            }
        }
    }
}
