/*
 * Click handler that asks the chart host to zoom out, and rebuilds the chart only when zoomOut
 * returns true.
 */
package org.valreno.client.ifapp;

import android.view.View;
import android.view.View.OnClickListener;

final class ChartConditionalClickListener implements OnClickListener{
	final ClosePriceLineActivity_H host;
	
	ChartConditionalClickListener(ClosePriceLineActivity_H host){
		
		this.host = host;
	}
	
	public void onClick(View v){
		if (host.zoomOut()) host.prepareChart();
	}

}
