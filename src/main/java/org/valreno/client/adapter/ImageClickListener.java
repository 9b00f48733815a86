/*
 * Opens the ImageDisplay activity for a tapped pager image. It passes the drawable id that
 * ImagePagerAdapter stored as the view's tag under the "resId" extra. The adapter's context must
 * be an Activity for both casts.
 */
package org.valreno.client.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.valreno.client.ifapp.ImageDisplay;

final class ImageClickListener implements View.OnClickListener {

	final ImagePagerAdapter adapter;

	ImageClickListener(ImagePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		int resId = ((Integer) ((ImageView) v).getTag()).intValue();
		Intent intent = new Intent((Activity) adapter.context, ImageDisplay.class);
		intent.putExtra("resId", resId);
		((Activity) adapter.context).startActivity(intent);
	}
}
