/*
 * Touch listener that passes events on the cplineview view to the host's gesture detector and
 * consumes them. For any other view it returns false, so that view handles the touch itself.
 */
package org.valreno.client.ifapp;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class ChartTouchListener implements OnTouchListener{
	
	final ClosePriceLineActivity_H host;
	
	ChartTouchListener(ClosePriceLineActivity_H host){
		this.host = host;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		boolean ok = false;
		
		if (v.getId() != R.id.cplineview) return ok;
		
		host.gestureDetector.onTouchEvent(event);
		ok = true;
		
		return ok;
	}
}
