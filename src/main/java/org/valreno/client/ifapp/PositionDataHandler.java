/*
 * Parses the positioning data reply into Summary rows, stores them in indicatorLines and calls
 * applyIndicators. Market type 2 gets two slots: slot 0 is always filled, and slot 1 is filled for
 * codes starting with "SFIF". Other markets get one slot, parsed against the whole code list for
 * sz399300 or sh000300 and against the first request code otherwise. A null parse shows a toast.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.util.ToastUtil;
import org.valreno.data.Summary;

import java.util.ArrayList;

// class defined for the handler called by the load position data thread
final class PositionDataHandler extends Handler {
	
	final TrainingActivity		activity;

	
	PositionDataHandler(final TrainingActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final void handleMessage(final Message message) {
		if(message.what == 0) {
			Object result = message.obj;
			Bundle data = message.getData();
			String dataString = data.getString("result");
			try {
				ArrayList<Summary> positions = null;
				if(activity.stock.getMarketType() == 2) {
					positions = JsonParser.parseForecastByCodes(activity.requestCodes, dataString);
					// indicatorLines is replaced before the null check, so a failed parse leaves
					// empty slots and applyIndicators is not called.
					activity.indicatorLines = new Summary[2];
					if(positions != null) {
						activity.indicatorLines[0] = positions.get(0);
						if (activity.stock.getStockCode().startsWith("SFIF")) {
							// Codes without the SFIF prefix leave slot 1 null.
							activity.indicatorLines[1] = positions.get(1);
						}
						TrainingActivity.applyIndicators(activity);
					}
				}
				else {
					if(activity.stock.getStockCode().equalsIgnoreCase("sz399300") || activity.stock.getStockCode().equalsIgnoreCase("sh000300")) {
						positions = JsonParser.parseForecastByCodes(activity.requestCodes, dataString);
					}
					else {
						positions = JsonParser.parseForecast(activity.requestCodes[0], dataString);
					}
					activity.indicatorLines = new Summary[1];
					if(positions != null) {
						activity.indicatorLines[0] = positions.get(0);
						TrainingActivity.applyIndicators(activity);
					}
				}
				if(positions == null) {
					ToastUtil.showCenteredToast(activity.getApplicationContext(), "\u8be5\u65e5\u5b9a\u4f4d\u6570\u636e\u4e0d\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u65e5\u671f", 0);
				}
			}
			catch(Exception e) {
				// Any exception here, such as IndexOutOfBoundsException when the parsed list is
				// empty, is only printed; no toast is shown and indicatorLines may be left half
				// filled.
				e.printStackTrace();
			}
		}
		else {
			ErrorHandler.showError(activity.getApplicationContext(), message.what, activity.logTag);
		}
	}
}
