/*
 * A two-column table showing a current price, a price change and a percentage change. Each setter
 * takes text that is already formatted plus a color, so all number formatting and color choice
 * happen in the caller.
 */
package org.valreno.client.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TextView;

import org.valreno.client.ifapp.R;

public class CurrentPrice extends TableLayout {

	private String tag    = "CurrentPrice";
	TextView       currentPriceView;
	TextView       deltaPercentView;
	TextView       deltaPriceView;

	public CurrentPrice(Context context) {
		super(context);
		initViews(context);
	}

	public CurrentPrice(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Both columns are made shrinkable and stretchable so they split the available width. The
	 * views are looked up only after current_price is inflated into this table, because they do
	 * not exist before.
	 */
	private void initViews(Context context) {
		setMeasuredDimension(LayoutParams.FILL_PARENT,
				                 LayoutParams.FILL_PARENT);
		setColumnShrinkable(0, true);
		setColumnShrinkable(1, true);
		setColumnStretchable(0, true);
		setColumnStretchable(1, true);
		LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.current_price, this);
		currentPriceView = (TextView) findViewById(R.id.current_price);
		deltaPriceView = (TextView) findViewById(R.id.deltaPrice);
		deltaPercentView = (TextView) findViewById(R.id.deltaPercent);
	}

	/**
	 * Color is set together with the text, so each update fully restyles the field.
	 */
	public final void setCurrentPrice(String currentPrice, int color) {
		currentPriceView.setTextColor(color);
		currentPriceView.setText(currentPrice);
	}

	public final void setDeltaPercent(String deltaPercent, int color) {
		deltaPercentView.setTextColor(color);
		deltaPercentView.setText(deltaPercent);
	}

	public final void setDeltaPrice(String deltaPrice, int color) {
		deltaPriceView.setTextColor(color);
		deltaPriceView.setText(deltaPrice);
	}
}
