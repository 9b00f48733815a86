package org.valreno.client.ifapp;

import android.view.View;

/**
 * Only posts to updateHandler, so the redraw runs through the handler queue and not in the click
 * itself.
 */
final class RefreshClickListener implements View.OnClickListener {
		
		final ClosePriceLineActivity activity;

		RefreshClickListener(ClosePriceLineActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public final void onClick(View paramView)
		{
			this.activity.updateHandler.sendEmptyMessage(0);
		}
}
