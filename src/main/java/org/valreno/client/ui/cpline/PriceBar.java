/*
 * A price strip that inflates cpline_price_bar into itself and offers two ways to update it.
 * bindInfo fills the CurrentPrice widget from a TradeSnapshot. setTexts sets the text and colour
 * of six fields. handler lets other threads deliver snapshots: it is created with the bar, so it
 * runs bindInfo on the thread whose Looper was current when the bar was constructed.
 */
package org.valreno.client.ui.cpline;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.valreno.client.model.TradeSnapshot;
import org.valreno.client.ifapp.R;
import org.valreno.client.ui.CurrentPrice;
import org.valreno.stock.StockInfo;
import org.valreno.util.FormatUtil;

/**
 * K 线价格栏
 */
public class PriceBar extends LinearLayout {

	private int index = -1;
	private CurrentPrice currentPrice;
	private TextView money;
	private TextView openPrice;
	private TextView highPrice;
	private TextView closePrice;
	private TextView lowPrice;
	private TextView dateView;

	/**
	 * Holds the fields in a fixed order (date, open, high, low, close, money), which is the index
	 * order setTexts expects.
	 */
	private TextView[] labels;

	private void initViews(Context context) {
		setMeasuredDimension(LayoutParams.FILL_PARENT,
				(int) getResources().getDimension(R.dimen.pricebar_height));
		setGravity(Gravity.CENTER);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the layout's children directly to this LinearLayout,
		// so the findViewById calls below search them.
		inflater.inflate(R.layout.cpline_price_bar, this); // 画价格条

		// 绑定各个控件
		currentPrice = (CurrentPrice) findViewById(R.id.currentPrice);
		money = (TextView) findViewById(R.id.money);
		openPrice = (TextView) findViewById(R.id.openPrice);
		highPrice = (TextView) findViewById(R.id.highPrice);
		closePrice = (TextView) findViewById(R.id.closePrice);
		lowPrice = (TextView) findViewById(R.id.lowPrice);
		dateView = (TextView) findViewById(R.id.klineDate);

		labels = new TextView[6];
		labels[0] = dateView;
		labels[1] = openPrice;
		labels[2] = highPrice;
		labels[3] = lowPrice;
		labels[4] = closePrice;
		labels[5] = money;

	}

	public PriceBar(Context context) {
		super(context);
		initViews(context);
	}

	public PriceBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * 设置实时报价窗口信息
	 * 
	 * @param snap 实时报价数据
	 */
	public final void bindInfo(TradeSnapshot snap) {
		// snap and its StockInfo must be non-null. Decimals depend on the code prefix: SFIF gives
		// 1, SFTF gives 3, anything else 2. For example, ratio 3.14159 under SFTF shows as 3.142
		// through formatDecimalPlaces.
		StockInfo si = snap.getInfo();
		int dec = 2;
		if(si.getStockCode().startsWith("SFIF"))dec = 1;
		if(si.getStockCode().startsWith("SFTF"))dec = 3;
		String price = FormatUtil.formatDecimalPlaces(snap.getRatio(), dec);
		int state = snap.getStatus();
		currentPrice.setCurrentPrice(price, state);
		// The amount is formatted with formatDecimal and gets a percent sign. Each setter receives
		// the same status.
		currentPrice.setDeltaPercent(FormatUtil.formatDecimal(snap.getAmount()) + "%", state);
		currentPrice.setDeltaPrice(FormatUtil.formatDecimalPlaces(snap.getVolume(), dec), state);
	}

	/**
	 * Messages sent here must carry a TradeSnapshot under the key PriceBarHandler reads.
	 */
	public Handler handler = new PriceBarHandler(this);

	/**
	 * texts and colors each need at least six entries; entry i goes to labels[i].
	 */
	public final void setTexts(String[] texts, int[] colors) {
		// dateView,openPrice,highPrice,lowPrice,closePrice,money
		for (int i = 0; i < labels.length; i++) {
			labels[i].setTextColor(colors[i]);
			labels[i].setText(texts[i]);
		}
	}
}
