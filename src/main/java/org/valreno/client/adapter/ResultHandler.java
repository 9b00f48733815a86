/*
 * Handles the reply to an add request. It always hides the loading view first. When what is 0, it
 * parses the "result" JSON into a stock list, stores that list in AppState for the current market,
 * saves it locally and refreshes the adapter. Any other what value goes to ErrorHandler as an
 * error code, with the adapter's tag.
 */
package org.valreno.client.adapter;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.util.StockManager;
import org.valreno.data.NamedCode;

final class ResultHandler extends Handler {

	final QueryResultAdapter adapter;

	ResultHandler(QueryResultAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		AppState.loadingView.hide();
		if (0 == msg.what) {
			String data = msg.getData().getString("result");
			ArrayList<NamedCode> stockCodes = JsonParser.parseStockCodes(data);
			// The parsed reply replaces the whole list rather than adding one code. For market
			// types other than HS and JJ it is only saved, not kept in AppState.
			if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketHs))
				AppState.selfStockList = stockCodes;
			if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketJj))
				AppState.watchStockList = stockCodes;
			StockManager.saveLocalSelfStocks(stockCodes, AppState.currentType);
			adapter.notifyDataSetChanged();
		} else {
			ErrorHandler.showError(adapter.activity.getApplicationContext(), msg.what, adapter.TAG);
		}
	}

}
