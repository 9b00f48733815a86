/*
 * On click, sets the title bar's query visibility to 0, the value of View.VISIBLE. It then opens
 * SearchActivity inside the global bottom layout under this group, passing no extra data.
 */
package org.valreno.client.ifapp;

import android.view.View;
import android.view.ViewGroup;

import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.compute.ViewSwitcher;

/**
 * 搜索单击监听器
 * 
 */
final class GeneralActivityGroupSearchClickListener implements View.OnClickListener {

	 final  GeneralActivityGroup gag;
	 

	 GeneralActivityGroupSearchClickListener(GeneralActivityGroup gag){
		super();
		this.gag = gag;
	}

	public void onClick(View v) {
	 
		AppState.titleBar.setQueryVisibility(0);
		ViewSwitcher.showInGroupWithMap(SearchActivity.class, PrefKeys.stockSpecialCode, (ViewGroup) AppState.bottomLayout, gag, null);
	}
}
