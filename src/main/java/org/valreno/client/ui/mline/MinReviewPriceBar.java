/*
 * Inflates the review price bar layout and keeps its current-price widget and six text cells:
 * open, high, low, previous close, average and current time. updatePrices passes the same index
 * with the price, percent and amount values. That index stays as set through setIndex until the
 * next setIndex call. setLastPriceLabel switches the caption of the previous-close cell according
 * to the period code.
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
 * 复盘视图最顶的价格栏，用来展示最新的行情
 */
public class MinReviewPriceBar extends LinearLayout{
	
	/**
	 * Passed with every update and never reset here, so one setIndex call applies to all later
	 * updates.
	 */
	private int index = -1;
	/**
	 * Six slots, filled in initViews in the same order as priceID.
	 */
	private TextView [] priceViews = new TextView[6];

	private CurrentPrice currentPrice;
	
	public Handler updateHandler=new ReviewPriceBarHandler(this);				
	public Handler refreshHandler=new ReviewPriceArrayHandler(this);

	public MinReviewPriceBar(Context context, AttributeSet attrs){
		super(context,attrs);		
		initViews(context);
	}
	
	private void initViews(Context context){
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.minute_review_price_bar,this);
		
		currentPrice = (CurrentPrice)findViewById(R.id.CurrentPrice);
		int [] priceID = {R.id.openPrice,R.id.highPrice,R.id.lowPrice,R.id.lastDayPrice,R.id.avgPrice,R.id.currentTime};
		for(int i=0;i<priceID.length;i++){
			priceViews[i] = (TextView)findViewById(priceID[i]);
		}
	}
	
	//为昨收设置恰当的提示
	public final void setLastPriceLabel(int period){
		TextView lastPriceLabel = (TextView)findViewById(R.id.lastPriceTxt);
		// Period code 2 shows the settlement caption; every other code shows the previous-close
		// caption.
		if(period == 2)lastPriceLabel.setText("昨结:");
		else lastPriceLabel.setText("昨收:");
	}
	
	public final void updatePrices(String price,String percent,String amount){
		currentPrice.setCurrentPrice(price, index);
		currentPrice.setDeltaPercent(percent, index);
		currentPrice.setDeltaPrice(amount, index);
	}
	
	/**
	 * strs needs at least six entries, in the order of priceID in initViews. A shorter array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public final void setTexts(String [] strs){
		for(int i=0;i<priceViews.length;i++)
			priceViews[i].setText(strs[i]);
	}
	
	/**
	 * Returns the array itself, so callers can set each cell directly.
	 */
	public final TextView [] getPriceViews(){return priceViews;}

	public final void setIndex(int i){index = i;}	
}
