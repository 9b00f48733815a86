package org.valreno.client.ifapp;

import org.valreno.data.DailyQuote;
import android.os.Handler;
import android.os.Message;

// class defined for the date selection handler
final class DateSelectHandler extends Handler {

	final TrainingActivity		activity;
	
	
	DateSelectHandler(final TrainingActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void handleMessage(Message message) {
		// arg1 must be a valid index into chartData.points.
		activity.selectedIndex = message.arg1;
		// Same date shortening as elsewhere: "2015-03-02..." becomes "20150302".
		activity.currentDate = ((DailyQuote) activity.chartData.points.get(activity.selectedIndex)).getDate().substring(0, 10).replace("-", "");
		activity.dateEditText.setText(activity.currentDate);
		activity.dateView.setText(activity.currentDate);
		super.handleMessage(message);
	}
}
