/*
 * Handles a tap that opens ViewPagerActivity_H on horizontal page 1. It first shows the shared
 * loading view, then starts the activity with the page number packed in a bundle.
 */
package org.valreno.client.ifapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.valreno.client.config.AppState;

final class OpenHorizontalPageListener implements View.OnClickListener {
		
		final ClosePriceLineActivity activity;

		OpenHorizontalPageListener(ClosePriceLineActivity activity){
			this.activity = activity;
		}

		@Override
		public final void onClick(View paramView)
		{	
			// A failure to show the loading view is only printed, so the navigation still happens.
			try {
				AppState.loadingView.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Intent intent = new Intent(this.activity.getActivity(), ViewPagerActivity_H.class);
			Map<String, Object> map = new HashMap<String, Object>();
			// The page number travels as the string "1" under "horizontal_page_no", inside a
			// serializable map in the "bundle" extra.
			map.put("horizontal_page_no", String.valueOf(1));
			Bundle bundle = new Bundle();
			bundle.putSerializable("map", (Serializable) map);
			intent.putExtra("bundle", bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.startActivity(intent);
		}
}
