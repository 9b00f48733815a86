/*
 * Handles a tap on the delete button, undoing what the add listener does. For non-futures items
 * while not busy, it removes the shown stock from the list for the current market type and sends a
 * "Delete" request that replies to pendingHandler. It then swaps the buttons back and drops the
 * stock from AppState.marketList and from the notification set.
 */
package org.valreno.client.ifapp;

import android.view.View;

import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.util.NotifyStockUtil;
import org.valreno.data.NamedCode;
import org.valreno.data.TargetPrice;

final class DeleteStockClickListener implements View.OnClickListener {
		
		final ClosePriceLineActivity activity;


		DeleteStockClickListener(ClosePriceLineActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public final void onClick(View paramView)
		{
			if((!this.activity.stockInfo.isFutures())&&(!AppState.isBusy))
			{
				this.activity.dayDataHandler.sendEmptyMessage(0);

				// Only the code of this object is used, to match list entries case-insensitively.
				NamedCode nc = new NamedCode();
				nc.setCode(this.activity.stockInfo.getStockCode());
				nc.setName(this.activity.stockInfo.getStockName());

				if(AppState.currentType.equalsIgnoreCase(PrefKeys.marketHs))
				{
					for(int i=0; i<AppState.selfStockList.size(); i++)
					{
						if(((NamedCode)AppState.selfStockList.get(i)).getCode().equalsIgnoreCase(nc.getCode()))
						{
							AppState.selfStockList.remove(i);
							// Only the first matching entry is removed; stopping right away also
							// avoids stepping over the element that shifts into index i.
							break;
						}
					}	
				}
				
				if(AppState.currentType.equalsIgnoreCase(PrefKeys.marketJj))
				{
					for(int i=0; i<AppState.watchStockList.size(); i++)
					{
						if(((NamedCode)AppState.watchStockList.get(i)).getCode().equalsIgnoreCase(nc.getCode()))
						{
							AppState.watchStockList.remove(i);
							break;
						}
					}	
				}
				
				System.out.println("StaticVariable.selfStockType=" + AppState.currentType);

				RequestBuilder.requestSelfStockMngtNew(AppState.currentType, this.activity.stockInfo.getStockCode(), "Delete", this.activity.pendingHandler);

			
				this.activity.addButton.setVisibility(View.VISIBLE);
				this.activity.deleteButton.setVisibility(View.GONE);

				// marketList may be null, and then no notification entry is touched.
				if(AppState.marketList!= null)
				{
					for(int i=0; i<AppState.marketList.size(); i++)
					{
						if (this.activity.stockInfo.getStockCode().equalsIgnoreCase(((TargetPrice)AppState.marketList.get(i)).getCode()))
						{
							// The same element is handed to NotifyStockUtil before it leaves the
							// list, so both stay in step.
							NotifyStockUtil.removeStock((TargetPrice)AppState.marketList.get(i));
							AppState.marketList.remove(i);
							break;
						}
					}
				}
			}
		}
}
