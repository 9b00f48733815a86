/*
 * Handles the period-signal reply for the close-price line screen. On what == 0 it parses the
 * signals into activity.sortOrder, warns when there are none and passes them to cpLineView. Other
 * codes go to ErrorHandler.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.util.ToastUtil;
import org.valreno.stock.StockInfo;

final class PeriodTipHandler extends Handler
{
	
	final ClosePriceLineActivity activity;

	PeriodTipHandler(ClosePriceLineActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			String result = msg.getData().getString("result");
			this.activity.sortOrder = JsonParser.parseSignalList(result);
			// A null or empty list gives a toast: index codes get their name plus a no-period-tip
			// text, and other stocks get a not-enough-data text.
			if ((this.activity.sortOrder == null) || (this.activity.sortOrder.size() == 0)) {
				if (StockInfo.isIndexCode(this.activity.stockInfo.getStockCode())) {
					ToastUtil.showCenteredToast(this.activity.getActivity().getApplicationContext(), this.activity.stockInfo.getStockName() + "无周期提示", 1);
				}
				else {
					ToastUtil.showCenteredToast(this.activity.getActivity().getApplicationContext(), "数据不够，暂无周期提示", 1);
				}
			}
			// Called even when the list is null or empty, so the view receives whatever the parser
			// returned.
			this.activity.cpLineView.setData(this.activity.sortOrder);
		} else {
			ErrorHandler.showError(this.activity.getActivity().getApplicationContext(), msg.what, "ClosePriceLineActivity");
		}

		// Set after both success and error, marking the season request as done.
		this.activity.isSeasonFinished = true;
	}

}
