/*
 * Click handler that closes the chart by finishing the Activity returned by the host's
 * getActivity().
 */
package org.valreno.client.ifapp;

import android.view.View;
import android.view.View.OnClickListener;

final class ChartCloseClickListener implements OnClickListener {
	final ClosePriceLineActivity_H host;
	
	ChartCloseClickListener(ClosePriceLineActivity_H host){
		this.host = host;
	}
	
	public final void onClick(View v) {
		host.getActivity().finish();		
	}
}
