/*
 * A click on the attached view calls the group's navigateBack; nothing is reloaded here.
 */
package org.valreno.client.ifapp;

import android.view.View;

/**
 * 刷新单击监听器
 *
 */
final class GeneralActivityGroupRefreshClickListener implements View.OnClickListener {
	
	final GeneralActivityGroup gag;
	
	GeneralActivityGroupRefreshClickListener(GeneralActivityGroup gag){
		this.gag = gag;
	}
	
	public void onClick(View v) {
		gag.navigateBack();
	}
}
