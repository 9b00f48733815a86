/*
 * Copies the remaining buy and sell counts, equity, available fund, floating profit and deposit
 * into their text views. Floating profit is coloured red above zero, white at zero and green
 * below. Equity is coloured the same way by its difference from AppConfig.volumeThreshold, the
 * fund each session starts with.
 */
package org.valreno.client.ifapp;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppConfig;

// class defined for the handler called by the display profit thread
final class ProfitDisplayHandler extends Handler {

	final TrainingActivity		activity;
	

	ProfitDisplayHandler(final TrainingActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final void handleMessage(Message message) {
		activity.buyRemainView.setText(String.valueOf(activity.buyCount));
		activity.sellRemainView.setText(String.valueOf(activity.sellCount));
		activity.customerRightView.setText(String.valueOf(activity.totalEquity));
		activity.validFundView.setText(String.valueOf(activity.availableFund));
		activity.floatingProfitView.setText(String.valueOf(activity.floatingProfit));

		if(activity.floatingProfit > 0) {
			activity.floatingProfitView.setTextColor(Color.RED);
		}
		if(activity.floatingProfit == 0) {
			activity.floatingProfitView.setTextColor(Color.WHITE);
		}
		if(activity.floatingProfit < 0) {
			activity.floatingProfitView.setTextColor(Color.GREEN);
		}
		
		// With a threshold of 100000, equity of 100500 turns red, 100000 white and 99500 green.
		if(activity.totalEquity - AppConfig.volumeThreshold > 0) {
			activity.customerRightView.setTextColor(Color.RED);
		}
		if(activity.totalEquity - AppConfig.volumeThreshold == 0) {
			activity.customerRightView.setTextColor(Color.WHITE);
		}
		if(activity.totalEquity - AppConfig.volumeThreshold < 0) {
			activity.customerRightView.setTextColor(Color.GREEN);
		}
		
		activity.depositView.setText(String.valueOf(activity.deposit));
	}
}
