/*
 * Click handler that casts the host's Activity to ViewPagerActivity_H and selects horizontal page
 * 0. Any other Activity type throws ClassCastException here.
 */
package org.valreno.client.ifapp;

import android.view.View;
import android.view.View.OnClickListener;

final class TabSwitchClickListener implements OnClickListener {
	final ClosePriceLineActivity_H host;
	
	TabSwitchClickListener(ClosePriceLineActivity_H host){
		this.host = host;
	}

	public final void onClick(View v) {		
		((ViewPagerActivity_H)host.getActivity()).onHorizontalPageSelected(0);
	}
}
