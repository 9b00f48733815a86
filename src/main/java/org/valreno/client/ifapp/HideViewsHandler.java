/*
 * Hides the zoom-in and zoom-out controls on any message.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

// class defined for the hide sub views handler
final class HideViewsHandler extends Handler {

	final TrainingActivity		activity;

	
	HideViewsHandler(final TrainingActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final void handleMessage(Message message){
		// INVISIBLE rather than GONE keeps the controls' layout space, so neighbouring views do
		// not shift.
		activity.zoomInView.setVisibility(View.INVISIBLE);
		activity.zoomOutView.setVisibility(View.INVISIBLE);
		super.handleMessage(message);
	}
}
