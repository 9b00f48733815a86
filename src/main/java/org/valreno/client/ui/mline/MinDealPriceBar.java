/*
 * Inflates the deal price bar layout into this LinearLayout and keeps its current-price widget and
 * four text cells: average, open, high and low. An index set through setSelectIndex goes with each
 * of the three values in updatePrices and is then set back to -1, so one selection applies to one
 * update only.
 */
package org.valreno.client.ui.mline;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.valreno.client.ifapp.R;
import org.valreno.client.ui.CurrentPrice;

/**
 * 最顶的价格栏，用来展示最新的行情
 */
public class MinDealPriceBar extends LinearLayout{

	/**
	 * Selection passed to the current-price widget; -1 means none is set.
	 */
	private int index = -1;
	private TextView [] priceViews;

	private CurrentPrice currentPrice;
	
	public Handler updateHandler=new DealPriceBarHandler(this);				
	public Handler refreshHandler=new DealPriceArrayHandler(this);

	public MinDealPriceBar(Context context, AttributeSet attrs){
		super(context,attrs);
		initViews(context);
	}

	private void initViews(Context context){
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.minute_deal_price_bar,this);

		currentPrice = (CurrentPrice)findViewById(R.id.CurrentPrice);
		int [] priceID = {R.id.avgPrice,R.id.openPrice,R.id.highPrice,R.id.lowPrice};
		priceViews = new TextView[priceID.length];
		for(int i=0;i<priceID.length;i++){
			priceViews[i] = (TextView)findViewById(priceID[i]);
		}
	}

	public final void setSelectIndex(int selectIndex){
		index = selectIndex;
	}

	public final void updatePrices(String price,String percent,String amount){
		currentPrice.setCurrentPrice(price, index);
		currentPrice.setDeltaPercent(percent, index);
		currentPrice.setDeltaPrice(amount, index);
		// Reset so the next update without a new setSelectIndex call passes -1.
		index = -1;
	}

	/**
	 * strs needs at least four entries in the order average, open, high, low. A shorter array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public final void setTexts(String [] strs){
		for(int i=0;i<priceViews.length;i++)
			priceViews[i].setText(strs[i]);
	}

	public final TextView [] getPriceViews(){return priceViews;}
}
