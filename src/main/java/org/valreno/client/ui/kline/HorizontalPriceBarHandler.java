/*
 * Handler that takes the TradeSnapshot stored under "CurrPriceInfoVO" in each message's data
 * bundle and passes it to PriceBar_H.updatePrice. A snapshot sent from any thread is therefore
 * applied on this handler's thread.
 */
package org.valreno.client.ui.kline;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.model.TradeSnapshot;

final class HorizontalPriceBarHandler
  extends Handler
{
  final PriceBar_H priceBar;
  
  HorizontalPriceBarHandler(PriceBar_H paramPriceBar_H)
  {
    this.priceBar = paramPriceBar_H;
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    TradeSnapshot localTradeSnapshot = (TradeSnapshot)paramMessage.getData().getSerializable("CurrPriceInfoVO");
    this.priceBar.updatePrice(localTradeSnapshot);
  }
}
