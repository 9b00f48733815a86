/*
 * Redraws the date selection view from the activity's shared chartData. It then takes currentDate
 * from the quote at chartData.selectedIndex and shows it in both the date edit box and the date
 * label.
 */
package org.valreno.client.ifapp;

import org.valreno.data.DailyQuote;
import android.os.Handler;
import android.os.Message;

// class defined for the handler refreshing the date selection view and the shown date
final class DateUpdateHandler extends Handler {

	final TrainingActivity		activity;
	
	
	DateUpdateHandler(final TrainingActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final void handleMessage(Message message) {
		activity.selectDateView.setSharedData(activity.chartData);
		activity.selectDateView.drawAll();
		// chartData.selectedIndex must point inside chartData.points; the date is cut to yyyyMMdd
		// as in the other handlers.
		activity.currentDate = ((DailyQuote) activity.chartData.points.get(activity.chartData.selectedIndex)).getDate().substring(0, 10).replace("-", "");
		activity.dateEditText.setText(activity.currentDate);
		activity.dateView.setText(activity.currentDate);
		super.handleMessage(message);
	}
}
