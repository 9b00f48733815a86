/*
 * Handles taps on a BaguaActivity's row of category buttons: it records the tapped button's index
 * on the activity and switches the parent ActivityGroup's container to CategoryListActivity,
 * passing that index in a map.
 */
package org.valreno.client.ifapp;

import android.app.ActivityGroup;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.HashMap;
import java.util.Map;

import org.valreno.client.config.PrefKeys;
import org.valreno.client.compute.ViewSwitcher;

final class BaguaCategoryClickListener implements OnClickListener {

	final BaguaActivity activity;
	
	BaguaCategoryClickListener(BaguaActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		Map<String, String> map = new HashMap<String, String>();
		
		// Buttons are matched with equals. If v is none of them, nothing is recorded and no switch
		// happens.
		for (int i = 0; i < activity.buttons.length; i++){
			if (activity.buttons[i].equals(v)){
				activity.selectedIndex = i;
				map.put("categoryTopSelected", String.valueOf(activity.selectedIndex));
				
				ViewSwitcher.showInGroupWithMap(CategoryListActivity.class, PrefKeys.fundListCode, org.valreno.client.config.AppState.containerLayout, (ActivityGroup) activity.getParent(), map);
			}	
		}			
	}
}
