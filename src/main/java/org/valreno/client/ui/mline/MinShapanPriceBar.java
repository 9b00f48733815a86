/*
 * Inflates the minute price bar layout and keeps its current-price widget and six text cells:
 * open, high, low, previous close, average and current time. A selection set through
 * setSelectIndex goes with the price, percent and amount values in updatePrices and is then set
 * back to -1, so each selection covers one update.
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
public class MinShapanPriceBar extends LinearLayout{

	private String tag = "MinShapanPriceBar";

	/**
	 * Selection handed to the current-price widget; -1 when none is pending.
	 */
	private int index = -1;
	private TextView [] priceViews = new TextView[6];

	private CurrentPrice currentPrice;
	
	public Handler updateHandler=new ShapanPriceBarHandler(this);				
	public Handler refreshHandler=new ShapanPriceArrayHandler(this);

	public MinShapanPriceBar(Context context, AttributeSet attrs){
		super(context,attrs);		
		initViews(context);
	}
	
	private void initViews(Context context){
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.minute_shapan_price_bar,this);
		
		currentPrice = (CurrentPrice)findViewById(R.id.CurrentPrice);
		int [] priceID = {R.id.openPrice,R.id.highPrice,R.id.lowPrice,R.id.lastDayPrice,R.id.avgPrice,R.id.currentTime};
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
		// Cleared so the next update is unselected unless setSelectIndex is called again.
		index = -1;
	}
	
	/**
	 * strs must hold at least six strings in the order of priceID; fewer throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final void setTexts(String [] strs){
		for(int i=0;i<priceViews.length;i++)
			priceViews[i].setText(strs[i]);
	}

	public final TextView [] getPriceViews(){return priceViews;}
}
