/*
 * Receives quote responses for a BottomInfo. A success parses the list, fills both rows, and
 * re-arms a single delayed BottomInfoRefreshTask on the owner's timer. Any other what code is
 * handed to ErrorHandler.
 */
package org.valreno.client.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.config.StockIndexes;
import org.valreno.data.BaseQuote;

final class BottomInfoHandler extends Handler {

	final BottomInfo owner;

	BottomInfoHandler(BottomInfo owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		// what 0 means success. The parsed list must hold at least two quotes: element 0 goes to
		// the first row and element 1 to the second.
		if (msg.what == 0) {
			Object respObj = msg.obj;
			Bundle bundle = msg.getData();
			String resp = bundle.getString("result");
			owner.quotes = JsonParser.parseQuoteList(resp,
					StockIndexes.getDefaultIndexes());
			Message m = new Message();
			Bundle b = new Bundle();
			m.what = 0;
			BaseQuote shQuote = (BaseQuote) owner.quotes.get(0);
			BaseQuote szQuote = (BaseQuote) owner.quotes.get(1);
			owner.updateFirstQuote(shQuote);
			owner.updateSecondQuote(szQuote);
			// Any pending task is cancelled first, so at most one refresh waits at a time. The new
			// one-shot task is scheduled 7000 ms ahead, and only between start() and stop(), while
			// refreshTimer is non-null.
			if (owner.refreshTask != null)
			    owner.refreshTask.cancel();
			if (owner.refreshTimer != null) {
				owner.refreshTask = new BottomInfoRefreshTask(owner);
				owner.refreshTimer.schedule(owner.refreshTask,
						7000L);
			}

		} else
		    ErrorHandler.showError(owner.context, msg.what, owner.tag);
	}
}
