/*
 * A price header bar like PriceBar, built from R.layout.kline_price_bar_h with a CurrentPrice_H
 * view. On each update it also hands the snapshot's stock to that view. Snapshots posted to the
 * public handler, a HorizontalPriceBarHandler, reach updatePrice on the handler's thread.
 * setPriceTexts fills six text views in the fixed order date, open, high, low, close, money.
 */
package org.valreno.client.ui.kline;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.valreno.client.ifapp.R;
import org.valreno.client.model.TradeSnapshot;
import org.valreno.client.ui.CurrentPrice_H;
import org.valreno.stock.StockInfo;
import org.valreno.util.FormatUtil;

public class PriceBar_H
  extends LinearLayout
{
  private int index = -1;
  
  private CurrentPrice_H currentPriceView;
  
  private TextView closePriceView;
  
  private TextView moneyView;
  
  private TextView openPriceView;
  
  private TextView lowPriceView;
  
  private TextView highPriceView;
  
  private TextView datePriceView;
  public Handler handler = new HorizontalPriceBarHandler(this);
  
  private TextView[] priceViews;
  
  public PriceBar_H(Context paramContext)
  {
    super(paramContext);
    initViews(paramContext);
  }
  
  public PriceBar_H(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initViews(paramContext);
  }
  
  private void initViews(Context paramContext)
  {
    setMeasuredDimension(-1, (int)getResources().getDimension(R.dimen.pricebar_height));
    


    setGravity(17);
    ((LayoutInflater)paramContext.getSystemService("layout_inflater")).inflate(R.layout.kline_price_bar_h, this);
    this.currentPriceView = ((CurrentPrice_H)findViewById(R.id.currentPrice));
    this.moneyView = ((TextView)findViewById(R.id.money));
    this.openPriceView = ((TextView)findViewById(R.id.openPrice));
    this.highPriceView = ((TextView)findViewById(R.id.highPrice));
    this.closePriceView = ((TextView)findViewById(R.id.closePrice));
    this.lowPriceView = ((TextView)findViewById(R.id.lowPrice));
    this.datePriceView = ((TextView)findViewById(R.id.klineDate));
    
    // Entries here are indexed the same way as the arrays passed to setPriceTexts.
    this.priceViews = new TextView[6];
    this.priceViews[0] = this.datePriceView;
    this.priceViews[1] = this.openPriceView;
    this.priceViews[2] = this.highPriceView;
    this.priceViews[3] = this.lowPriceView;
    this.priceViews[4] = this.closePriceView;
    this.priceViews[5] = this.moneyView;
  }
  
  public final void updatePrice(TradeSnapshot snapshot)
  {
    StockInfo stock = snapshot.getInfo();
    // Two decimals by default, 1 for codes starting with SFIF and 3 for codes starting with SFTF.
    int decimals = 2;
    if (stock.getStockCode().startsWith("SFIF")) {
      decimals = 1;
    }
    if (stock.getStockCode().startsWith("SFTF")) {
      decimals = 3;
    }
    // The ratio becomes the current price and the volume the price change, both with the chosen
    // decimals and the same status.
    String priceText = FormatUtil.formatDecimalPlaces(snapshot.getRatio(), decimals);
    int status = snapshot.getStatus();
    this.currentPriceView.setCurrentPrice(priceText, status);
    
    // The amount is formatted without the decimals rule, with a percent sign added.
    String percentText = FormatUtil.formatDecimal(snapshot.getAmount());
    this.currentPriceView.setDeltaPercent(percentText + "%", status);
    
    String deltaText = FormatUtil.formatDecimalPlaces(snapshot.getVolume(), decimals);
    this.currentPriceView.setDeltaPrice(deltaText, status);
    
    // Unlike PriceBar, the stock itself is passed on after the three values are set.
    this.currentPriceView.setStock(stock);
  }
  

  /**
   * Each array needs at least six entries, matched by index to priceViews; shorter arrays throw
   * ArrayIndexOutOfBoundsException.
   */
  public final void setPriceTexts(String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    for (int i = 0; i < this.priceViews.length; i++)
    {
      this.priceViews[i].setTextColor(paramArrayOfInt[i]);
      this.priceViews[i].setText(paramArrayOfString[i]);
    }
  }
}
