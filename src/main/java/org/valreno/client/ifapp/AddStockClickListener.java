/*
 * Handles a tap on the add button of the close-price line screen. It compares the size of the list
 * for the current market type with the limit in AppState.currentIndex. Under the limit, it puts
 * the shown stock at the head of that list, sends an "Add" request whose reply goes to
 * pendingHandler, and swaps the add button for the delete button. At or over the limit, it only
 * shows a toast.
 */
package org.valreno.client.ifapp;

import android.view.View;

import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.util.ToastUtil;
import org.valreno.data.NamedCode;

/**
 * Adding works only for non-futures items while isBusy is false. In every other case the click
 * does nothing.
 */
final class AddStockClickListener implements View.OnClickListener
{
	final ClosePriceLineActivity activity;

	AddStockClickListener(ClosePriceLineActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView)
	{
		if (!this.activity.stockInfo.isFutures() && !AppState.isBusy)
		{
			// If currentType matches neither market key, the count stays 0, so the add branch runs
			// but no list gains the entry.
			int stockNumber = 0;
			if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketHs))
			{
				stockNumber = AppState.selfStockList.size();
			}
			if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketJj))
			{
				stockNumber = AppState.watchStockList.size();
			}
			// The login and register handlers set the limit to 50 for trial users and 100
			// otherwise. For example, with a limit of 50, a list of 49 is added to, and a list of
			// 50 shows the toast.
			if (stockNumber < AppState.currentIndex)
			{
				this.activity.dayDataHandler.sendEmptyMessage(0);

				NamedCode nc = new NamedCode();
				nc.setCode(this.activity.stockInfo.getStockCode());
				nc.setName(this.activity.stockInfo.getStockName());

				if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketHs))
				{
					AppState.selfStockList.add(0, nc);
				}

				if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketJj))
				{
					AppState.watchStockList.add(0, nc);
				}
				RequestBuilder.requestSelfStockMngtNew(AppState.currentType, this.activity.stockInfo.getStockCode(), "Add", this.activity.pendingHandler);

				this.activity.deleteButton.setVisibility(View.VISIBLE);
				this.activity.addButton.setVisibility(View.GONE);
			}
			else
			{
				// The placeholder in the configured message is replaced by the limit, for example
				// 50.
				String str = AppConfig.maxStockReachedMessage.replace("XXXXXX", String.valueOf(AppState.currentIndex));
				ToastUtil.showCenteredToast(this.activity.getActivity().getApplicationContext(), str, 1);
			}
		}
	}
}
