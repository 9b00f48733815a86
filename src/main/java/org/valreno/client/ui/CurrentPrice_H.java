/*
 * The same price table as CurrentPrice, built from current_price_h, which also carries a stock
 * name and code. The price and change setters take preformatted text with a color. setStock fills
 * the name and code fields from a StockInfo.
 */
package org.valreno.client.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TextView;

import org.valreno.client.ifapp.R;
import org.valreno.stock.StockInfo;

public class CurrentPrice_H extends TableLayout {

	private String tag    = "CurrentPrice";
	TextView       currentPriceView;
	TextView       stockNameView;
	TextView       stockCodeView;
	TextView       deltaPercentView;
	TextView       deltaPriceView;

	public CurrentPrice_H(Context context) {
		super(context);
		initViews(context);
	}

	public CurrentPrice_H(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Both columns shrink and stretch to share the width. All five views are found after
	 * current_price_h is inflated, so its ids must include stock_name and stock_code.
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
		inflater.inflate(R.layout.current_price_h, this);
		currentPriceView = (TextView) findViewById(R.id.current_price);
		deltaPriceView = (TextView) findViewById(R.id.deltaPrice);
		deltaPercentView = (TextView) findViewById(R.id.deltaPercent);
		stockNameView= (TextView) findViewById(R.id.stock_name);
		stockCodeView=(TextView) findViewById(R.id.stock_code);
	}

	/**
	 * The caller supplies both the formatted text and its color.
	 */
	public final void setCurrentPrice(String currentPrice, int color) {
		currentPriceView.setTextColor(color);
		currentPriceView.setText(currentPrice);
	}
	
	/**
	 * The stock must be non-null. Only the text changes here; name and code keep the colors set by
	 * the layout.
	 */
	public final void setStock(StockInfo stock){
		stockNameView.setText(stock.getStockName());
		stockCodeView.setText(stock.getStockCode());
	}

	/**
	 * Text and color are updated together, as in the other setters.
	 */
	public final void setDeltaPercent(String deltaPercent, int color) {
		deltaPercentView.setTextColor(color);
		deltaPercentView.setText(deltaPercent);
	}

	public final void setDeltaPrice(String deltaPrice, int color) {
		deltaPriceView.setTextColor(color);
		deltaPriceView.setText(deltaPrice);
	}
}
