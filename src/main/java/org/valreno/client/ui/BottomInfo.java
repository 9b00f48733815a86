/*
 * Shows two market index quotes in a strip, each with its price and its change from the previous
 * close. start() creates a Timer and sends the first request through RequestBuilder with handler.
 * BottomInfoHandler then parses the reply into quotes, fills both rows, and schedules a
 * BottomInfoRefreshTask 7 seconds later on refreshTimer. That task requests again, so the refresh
 * chain continues until stop() cancels it. refreshTimer, refreshTask, quotes, context and tag are
 * package-visible because the handler and the task read and change them.
 */
package org.valreno.client.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.config.AppConfig;
import org.valreno.client.ifapp.R;
import org.valreno.data.BaseQuote;
import org.valreno.util.DecimalUtil;
import org.valreno.util.FormatUtil;

/**
 * 大盘指数
 */
public class BottomInfo extends LinearLayout {

	/**
	 * Passed to ErrorHandler when a response arrives with a non-zero what.
	 */
	String             tag  = "BottomInfo";
	Timer              refreshTimer;
	TimerTask          refreshTask;
	/**
	 * Replaced on each successful response; its elements are BaseQuote, and only the first two are
	 * displayed.
	 */
	ArrayList          quotes = null;
	private TextView   titleText1;
	private TextView   titleText2;
	private TextView   priceText1;
	private TextView   priceText2;
	private TextView   deltaText1;
	private TextView   deltaText2;

	Context            context;

	public BottomInfo(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	public BottomInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	/**
	 * Picks the color shared by a row's price and delta. Above the previous close gives red, equal
	 * gives white and below gives green; for example 3012.5 against 3000 gives red.
	 */
	private static int colorFor(float price, float preClose) {
		if (price > preClose)
		    return Color.RED;
		else if (price == preClose)
		    return Color.WHITE;
		else
		    return Color.GREEN;
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bottom_info, this);
		titleText1 = (TextView) findViewById(R.id.infotitle1);
		priceText1 = (TextView) findViewById(R.id.infoprice1);
		deltaText1 = (TextView) findViewById(R.id.infodelta1);
		titleText2 = (TextView) findViewById(R.id.infotitle2);
		priceText2 = (TextView) findViewById(R.id.infoprice2);
		deltaText2 = (TextView) findViewById(R.id.infodelta2);
	}

	/**
	 * The two index codes go out in one request, joined by "--". BottomInfoHandler expects the
	 * reply as a message with what 0 and a "result" string.
	 */
	final void requestQuotes() {
		String indexList = "SH000001" + "--" +  "SZ399001";
		RequestBuilder.requestRealtimeData("HS", indexList, handler);
	}

	final Handler handler = new BottomInfoHandler(this);

	/**
	 * A fresh Timer is required because a cancelled Timer cannot schedule again. Only the first
	 * request is issued here; later ones are scheduled by the handler, and only while refreshTimer
	 * is non-null.
	 */
	public final void start() {
		refreshTimer = new Timer();
		refreshTask = null;
		requestQuotes();

	}

	/**
	 * Setting refreshTimer to null makes a reply that arrives after stop() skip scheduling another
	 * task. The null checks make a second call harmless.
	 */
	public final void stop() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}

	/**
	 * Fills the first row. When the price equals AppConfig.noValue, both fields show "--" and keep
	 * their previous colors. Otherwise the delta is the rounded difference to the previous close,
	 * shown with 2 decimals, with "+" added when it is zero or more: 3012.5 against 3000 gives
	 * "3012.50" and "+12.50" in red, and an unchanged price gives "+0.00" in white.
	 */
	public final void updateFirstQuote(BaseQuote quote) {
		if (quote.getNewPrice() != AppConfig.noValue) {
			int clr = colorFor(quote.getNewPrice(), quote.getLastDayPrice());
			priceText1.setTextColor(clr);
			priceText1.setText(FormatUtil.formatDecimalPlaces(
					                    quote.getNewPrice(), 2));
			deltaText1.setTextColor(clr);
			float deltaPrice = (float) DecimalUtil.roundTo(DecimalUtil
					.subtractRounded(quote.getNewPrice(), quote
							.getLastDayPrice()), 2);
			String s2 = FormatUtil.formatDecimalPlaces(deltaPrice, 2);
			if (deltaPrice >= 0.0f) {
				s2 = "+" + s2;
			}
			deltaText1.setText(s2);
		} else {
			priceText1.setText("--");
			deltaText1.setText("--");
		}
	}

	/**
	 * Same rules as updateFirstQuote, applied to the second row's views.
	 */
	public final void updateSecondQuote(BaseQuote quote) {
		if (quote.getNewPrice() != AppConfig.noValue) {
			int clr = colorFor(quote.getNewPrice(), quote.getLastDayPrice());
		    priceText2.setTextColor(clr);
		    priceText2.setText(FormatUtil.formatDecimalPlaces(
				                     quote.getNewPrice(), 2));
		    deltaText2.setTextColor(clr);
		    float deltaPrice = (float) DecimalUtil.roundTo(DecimalUtil
				    .subtractRounded(quote.getNewPrice(), quote
						    .getLastDayPrice()), 2);
		    String s2 = FormatUtil.formatDecimalPlaces(deltaPrice, 2);
		    if (deltaPrice >= 0.0f) {
		    	s2 = "+" + s2;
		    }
		    deltaText2.setText(s2);
		} else {
			priceText2.setText("--");
			deltaText2.setText("--");
	    }
	}
}
