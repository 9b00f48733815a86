/*
 * Click handler that posts an empty message to the host's updateHandler, so the redraw runs
 * through that handler's queue rather than inside the click.
 */
package org.valreno.client.ifapp;

import android.view.View;
import android.view.View.OnClickListener;

final class ChartRedrawClickListener implements OnClickListener{
	
	final ClosePriceLineActivity_H host;
	
	ChartRedrawClickListener(ClosePriceLineActivity_H host){
		this.host = host;		
	}

	public final void onClick(View v) {
		host.updateHandler.sendEmptyMessage(0);		
	}
	
}
