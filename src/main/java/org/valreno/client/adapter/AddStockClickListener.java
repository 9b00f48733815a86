/*
 * Handles a tap on a search row's add button. The tap is ignored while AppState.isBusy is set. If
 * the list for the current market is already at the limit in AppState.currentIndex, a centered
 * toast refuses the add. Otherwise it shows the loading view and sends an "Add" request for the
 * row's code, and the reply goes to the adapter's ResultHandler.
 */
package org.valreno.client.adapter;

import android.view.View;

import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.util.ToastUtil;
import org.valreno.data.NamedCode;
import org.valreno.stock.StockInfo;

final class AddStockClickListener implements View.OnClickListener {
	private final int position;
	final QueryResultAdapter adapter;

	AddStockClickListener(QueryResultAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (AppState.isBusy) {
			return;
		}

		/* 已经达到最大容量的不能操作 */
		int current = 0;

		// Only the HS and JJ market types map to a list. For any other type the count stays 0.
		if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketHs))
			current = AppState.selfStockList.size();
		if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketJj)) {
			current = AppState.watchStockList.size();
		}
		// The add is refused once the count reaches the limit: with a limit of 10 and 10 codes
		// already held, 10 >= 10 stops here.
		if (current >= AppState.currentIndex) {
			// The limit number is put where XXXXXX stands in the message.
			String text = AppConfig.maxStockLimitMessage.replace("XXXXXX", String.valueOf(AppState.currentIndex));
			ToastUtil.showCenteredToast(adapter.activity.getApplicationContext(), text, 1);
			return;
		}

		// ResultHandler hides this view again when the reply arrives, whether the request
		// succeeded or failed.
		AppState.loadingView.show();
		NamedCode namedCode = (NamedCode) adapter.items.get(position);
		StockInfo stockInfo = new StockInfo(namedCode.getCode(), namedCode
				.getName());

		/* 添加上所选自选股 */

		RequestBuilder.requestSelfStockMngtNew(AppState.currentType, stockInfo.getStockCode(), "Add", adapter.handler);
	}
}
