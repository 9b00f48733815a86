/*
 * One-shot task, run on the Timer's thread, that asks its BottomInfo for new quotes only on
 * weekdays during trading time. Otherwise no request goes out, no reply schedules a successor, and
 * the chain stops until start() runs again.
 */
package org.valreno.client.ui;

import java.util.TimerTask;

import org.valreno.client.util.TradingHours;
import org.valreno.util.DateUtil;

final class BottomInfoRefreshTask extends TimerTask {

	final BottomInfo owner;

	BottomInfoRefreshTask(BottomInfo owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (!DateUtil.isWeekend() && TradingHours.isTradingTime()) {
			owner.requestQuotes();
		}
	}
}
