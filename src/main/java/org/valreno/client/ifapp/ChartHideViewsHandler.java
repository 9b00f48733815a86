/*
 * Handler that hides the host's zoom-in and zoom-out buttons on any message. INVISIBLE keeps their
 * layout space, so the surrounding views do not shift.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ChartHideViewsHandler extends Handler {
	
	final ClosePriceLineActivity_H host;
	
	ChartHideViewsHandler(ClosePriceLineActivity_H host){	
		this.host = host;
	}
	
	public final void handleMessage(Message msg){
		
		host.zoomInButton.setVisibility(View.INVISIBLE);
		host.zoomOutButton.setVisibility(View.INVISIBLE);
		
		super.handleMessage(msg);
	}
}
