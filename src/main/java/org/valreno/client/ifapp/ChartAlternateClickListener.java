/*
 * Click handler that asks the chart host to zoom in, and redraws the chart only when zoomIn
 * returns true.
 */
package org.valreno.client.ifapp;

import android.view.View;
import android.view.View.OnClickListener;

final class ChartAlternateClickListener implements OnClickListener {
	final ClosePriceLineActivity_H host;
	
	ChartAlternateClickListener(ClosePriceLineActivity_H  host){
		this.host = host;
	}
	
	public void onClick(View v){
		if (host.zoomIn()) host.prepareChart(); 
	}
	
}
