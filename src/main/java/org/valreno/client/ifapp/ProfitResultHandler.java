/*
 * When a session finishes, computes profit as totalEquity minus AppConfig.volumeThreshold together
 * with its percentage and shows them in a long centered toast. Then it applies button state 1 and
 * clears pendingReload so the setup can be changed again.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppConfig;
import org.valreno.client.util.ToastUtil;
import org.valreno.util.FormatUtil;

// class defined for the handler called by the display profit result when a trading finishes
final class ProfitResultHandler extends Handler {

	final TrainingActivity		activity;

	
	ProfitResultHandler(final TrainingActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final void handleMessage(Message message){
		String message1 = "";
		int profitValue = activity.totalEquity - AppConfig.volumeThreshold;
		
		// With a threshold of 100000 and equity of 101234, profit is 1234 and 1234 * 100 / 100000
		// gives 1.234, which is formatted to 2 places and prefixed with "+" below.
		float percentage = profitValue * 100.0F / AppConfig.volumeThreshold;
		String percentStr = FormatUtil.formatDecimalPlaces(percentage, 2);
		
		if(profitValue > 0) {
			percentStr = "+" + percentStr;
		}
		
		if(profitValue > 0) {
			message1 = "\u54c8\u54c8\uff0c\u4eca\u5929\u8d5a\u4e86" + profitValue + "\u5143 , " + percentStr + "%";
		}
		if(profitValue < 0) {
			// A loss is shown as a positive amount, while percentStr keeps its own minus sign.
			message1 = "\u554a\u5662\uff0c\u4eca\u5929\u8d54\u4e86" + profitValue * -1 + "\u5143, " + percentStr + "%";
		}
		if(profitValue == 0) {
			message1 = "\u4eca\u5929\u4e0d\u8d54\u4e0d\u8d5a";
		}
		
		ToastUtil.showCenteredToast(activity.getApplicationContext(), message1, 1);
		TrainingActivity.applyButtonState(activity, 1);
		activity.pendingReload = false;
	}
}
