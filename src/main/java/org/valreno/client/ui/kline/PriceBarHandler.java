/*
 * Handler that takes the TradeSnapshot stored under "CurrPriceInfoVO" in each message's data
 * bundle and applies it with PriceBar.updatePrice on this handler's thread.
 */
package org.valreno.client.ui.kline;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.model.TradeSnapshot;

final class PriceBarHandler
  extends Handler
{
  final PriceBar priceBar;
  
  PriceBarHandler(PriceBar paramPriceBar)
  {
    this.priceBar = paramPriceBar;
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    TradeSnapshot localTradeSnapshot = (TradeSnapshot)paramMessage.getData().getSerializable("CurrPriceInfoVO");
    this.priceBar.updatePrice(localTradeSnapshot);
  }
}
