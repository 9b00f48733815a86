/*
 * Click handler that reloads the chart host's data through the static
 * ClosePriceLineActivity_H.reloadData helper.
 */
package org.valreno.client.ifapp;

import android.view.View;
import android.view.View.OnClickListener;

final class ChartResetClickListener implements OnClickListener {
	
	final ClosePriceLineActivity_H host;
	
	ChartResetClickListener(ClosePriceLineActivity_H host){
		this.host = host;
	}
	
	public final void onClick(View v) {
		ClosePriceLineActivity_H.reloadData(host);
		
	}	
}
