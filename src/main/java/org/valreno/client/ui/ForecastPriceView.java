/*
 * A bar showing six forecast values, labelled A to F, under a month/day line, each value in its
 * own color from AppConfig.lineColors. setForecast only stores a Summary; updateView draws it.
 * Call setForecast first, then updateView(0), to render. updateView(-1) draws blank placeholders,
 * and any other argument changes nothing.
 */
package org.valreno.client.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import org.valreno.client.config.AppConfig;
import org.valreno.client.ifapp.R;
import org.valreno.data.Summary;
import org.valreno.util.DateUtil;
import org.valreno.util.FormatUtil;

public class ForecastPriceView extends LinearLayout {

	private String tag   = "ForecastPriceView";
	private Summary forecast;
	/**
	 * At least six colors are needed; indices 0 to 5 color A to F.
	 */
	private int[]   colors = AppConfig.lineColors;

	public ForecastPriceView(Context context) {
		super(context);
		initViews(context);
	}

	public ForecastPriceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		setMeasuredDimension(LayoutParams.FILL_PARENT,
				                 LayoutParams.FILL_PARENT);
		LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.forecast_price_bar, this);
	}

	/**
	 * Only shows divider1; nothing in this class hides it again.
	 */
	public final void showDivider() {
		findViewById(R.id.divider1).setVisibility(View.VISIBLE);
	}

	public final void updateView(int date_spec) {
		TextView dateView = (TextView) findViewById(R.id.date_tv);
		TextView priceNameView = (TextView) findViewById(R.id.str_tv);
		TextView AView = (TextView) this.findViewById(R.id.A_price);
		TextView BView = (TextView) this.findViewById(R.id.B_price);
		TextView CView = (TextView) this.findViewById(R.id.C_price);
		TextView DView = (TextView) this.findViewById(R.id.D_price);
		TextView EView = (TextView) this.findViewById(R.id.E_price);
		TextView FView = (TextView) this.findViewById(R.id.F_price);
		// The placeholder path never reads forecast, so it works before setForecast has been
		// called.
		if (date_spec == -1) {
		    dateView.setText("  月  日");
		    priceNameView.setText("定位值");
		    AView.setTextColor(colors[0]);
		    AView.setText("A :     ");
		    BView.setTextColor(colors[1]);
		    BView.setText("B :     ");
		    CView.setTextColor(colors[2]);
		    CView.setText("C :     ");
		    DView.setTextColor(colors[3]);
		    DView.setText("D :     ");
		    EView.setTextColor(colors[4]);
		    EView.setText("E :     ");
		    FView.setTextColor(colors[5]);
		    FView.setText("F :     ");
            return;
		}
		if (date_spec==0) { //只更新预测值
			// A null forecast hides the whole fp_layout and divider0. A non-null one makes them
			// visible again, undoing an earlier hide.
			if (forecast==null) {
				findViewById(R.id.fp_layout).setVisibility(View.GONE);
			    findViewById(R.id.divider0).setVisibility(View.GONE);
			    return;
		    } else {
		    	findViewById(R.id.fp_layout).setVisibility(View.VISIBLE);
			    findViewById(R.id.divider0).setVisibility(View.VISIBLE);
		    }
			// Decimal places depend on the code prefix: "SFIF" gives 1, "SFTF" gives 3, and
			// anything else gives 2. getCode() must not return null.
			int precision = 2;
			if (forecast.getCode().startsWith("SFIF"))
			    precision = 1;
			if (forecast.getCode().startsWith("SFTF"))
			    precision = 3;
			// An empty name falls back to today's date from DateUtil.formatDate. Characters 4–5
			// are read as the month and everything from 6 on as the day; Integer.valueOf drops
			// leading zeros, so "03" shows as 3. A string shorter than 7 characters, or with
			// non-digits there, throws.
			String dataStr = forecast.getName().equals("") ? DateUtil.formatDate(Calendar
					                     .getInstance()) : forecast.getName();
			int month = Integer.valueOf(dataStr.substring(4, 6));
			int day = Integer.valueOf(dataStr.substring(6));
		    dateView.setText(month + "月" + day + "日");
		    priceNameView.setText("定位值");

		    // The mapping is A open, B close, C high, D low, E volume and F amount, all with the
		    // same precision.
		    AView.setTextColor(colors[0]);
		    AView.setText("A : " + FormatUtil.formatDecimalPlaces(forecast.getOpen(), precision));
		    BView.setTextColor(colors[1]);
		    BView.setText("B : " + FormatUtil.formatDecimalPlaces(forecast.getClose(), precision));
		    CView.setTextColor(colors[2]);
		    CView.setText("C : " + FormatUtil.formatDecimalPlaces(forecast.getHigh(), precision));
		    DView.setTextColor(colors[3]);
		    DView.setText("D : " + FormatUtil.formatDecimalPlaces(forecast.getLow(), precision));
		    EView.setTextColor(colors[4]);
		    EView.setText("E : " + FormatUtil.formatDecimalPlaces(forecast.getVolume(), precision));
		    FView.setTextColor(colors[5]);
		    FView.setText("F : " + FormatUtil.formatDecimalPlaces(forecast.getAmount(), precision));
		}
	}

	/**
	 * Nothing is redrawn here; the new value appears only on the next updateView(0).
	 */
	public final void setForecast(Summary forecast) {
		this.forecast = forecast;
	}
}
