/*
 * Timer task that requests fresh quotes only on weekdays within trading hours; at other times each
 * tick returns without making a request.
 */
package org.valreno.client.ifapp;

import java.util.TimerTask;

import org.valreno.util.DateUtil;
import org.valreno.client.util.TradingHours;

/**
 * 刷新定时器任务
 * 
 *
 */
final class IndexListRefreshTimerTask extends TimerTask {
	
	final IndexListActivity activity;
	
	IndexListRefreshTimerTask(IndexListActivity activity){
		super();
		this.activity = activity;
	}

	public void run() {
		if (DateUtil.isWeekend() || (!TradingHours.isTradingTime())) {
			return;
		}

		activity.requestQuotes();
	}
}
