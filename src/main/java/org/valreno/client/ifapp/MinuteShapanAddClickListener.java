/*
 * Adds the activity's current stock to the in-memory list for the current market type, asks the
 * server to record the addition, and swaps the visible button from add to delete.
 * AppState.currentType chooses the list: marketHs uses selfStockList and marketJj uses
 * watchStockList. Any other type changes neither list, but the request is still sent.
 */
package org.valreno.client.ifapp;

import android.view.View;

import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.util.ToastUtil;
import org.valreno.data.NamedCode;
import org.valreno.stock.StockInfo;

final class MinuteShapanAddClickListener implements View.OnClickListener {
    final MinuteShapanActivity activity;

    MinuteShapanAddClickListener(MinuteShapanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Nothing happens for an index or while AppState.isBusy is set.
        if (StockInfo.isIndexCode(activity.stockItem.getStockCode()) || AppState.isBusy) {
            return;
        }

        // size stays 0 for any other market type, because the next assignment keeps the earlier
        // value unless the type is marketJj.
        int size =
            AppState.currentType.equalsIgnoreCase(PrefKeys.marketHs) ? AppState.selfStockList.size() : 0;
        size = AppState.currentType.equalsIgnoreCase(PrefKeys.marketJj) ? AppState.watchStockList.size() : size;
        // AppState.currentIndex works as the cap. With a cap of 50 and 50 entries, the add is
        // refused and the toast text has XXXXXX replaced by 50.
        if (size >= AppState.currentIndex) {
            String toastText =
                AppConfig.maxStockReachedMessage.replace("XXXXXX", String.valueOf(AppState.currentIndex));
            ToastUtil.showCenteredToast(activity.getActivity().getApplicationContext(), toastText, 1);
            return;
        }

        activity.fetchHandler.sendEmptyMessage(0);
        NamedCode nc = new NamedCode();
        nc.setCode(activity.stockItem.getStockCode());
        nc.setName(activity.stockItem.getStockName());
        if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketHs)) {
            // Inserting at index 0 puts the new entry at the front of the list.
            AppState.selfStockList.add(0, nc);
        }
        if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketJj)) {
            AppState.watchStockList.add(0, nc);
        }
        RequestBuilder.requestSelfStockMngtNew(AppState.currentType, activity.stockItem.getStockCode(), "Add",
            activity.forecastHandler);
        // The buttons are swapped right after the request is made, without waiting for
        // forecastHandler to receive a result.
        activity.delButton.setVisibility(View.VISIBLE);
        activity.addButton.setVisibility(View.GONE);
    }

}
