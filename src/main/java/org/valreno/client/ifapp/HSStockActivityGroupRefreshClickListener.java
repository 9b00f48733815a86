/*
 * A click calls the group's navigateBack; no data is refreshed here.
 */
package org.valreno.client.ifapp;

import android.view.View;

/**
 * 刷新单击监听器
 *
 */
final class HSStockActivityGroupRefreshClickListener implements View.OnClickListener {

	final HSStockActivityGroup group;


	HSStockActivityGroupRefreshClickListener(HSStockActivityGroup group){
		super();
		this.group = group;
	}
	
	public void onClick(View v) {

		group.navigateBack();

	}
}
