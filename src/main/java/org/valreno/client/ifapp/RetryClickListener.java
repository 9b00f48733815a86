/*
 * On a tap, it calls ClosePriceLineActivity.reloadStock for the screen and does nothing else.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
		
		final ClosePriceLineActivity activity;

		RetryClickListener(ClosePriceLineActivity activity){
			this.activity = activity;
		}

		@Override
		public final void onClick(View paramView)
		{
			ClosePriceLineActivity.reloadStock(this.activity);
		}
}
