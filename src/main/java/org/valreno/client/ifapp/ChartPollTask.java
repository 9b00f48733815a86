/*
 * Timer task that, on each run, requests the latest quote for the chart host, but only on weekdays
 * during the trading time that TradingHours reports.
 */
package org.valreno.client.ifapp;

import java.util.TimerTask;

import org.valreno.client.util.TradingHours;
import org.valreno.util.DateUtil;

final class ChartPollTask extends TimerTask {
	
	final ClosePriceLineActivity_H host;
	
	ChartPollTask(ClosePriceLineActivity_H host){	
		this.host = host;
	}
	
	public final void run() {
		
		if (!DateUtil.isWeekend()){			
			if (TradingHours.isTradingTime())
				ClosePriceLineActivity_H.requestLatestQuote(host);
		}
	}
}
