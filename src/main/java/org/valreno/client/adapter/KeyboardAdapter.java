/*
 * Builds on-screen keyboard keys as Buttons for a grid. labels give the visible text and tags give
 * the value each key carries. One shared click listener receives every tap and can tell keys apart
 * by their tags. Buttons are styled once when created and relabelled on every call, so recycled
 * keys show the right key. labels and tags are parallel, and the key count is labels.length.
 */
package org.valreno.client.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import org.valreno.client.ifapp.R;

public final class KeyboardAdapter extends BaseAdapter {

	private final OnClickListener keyListener;
	private final String[] labels;
	private final String[] tags;
	private Context context;

	public KeyboardAdapter(Context context, String[] labels, String[] tags, OnClickListener l) {
		this.context = context;
		this.labels = labels;
		this.tags = tags;
		this.keyListener = l;
	}

	@Override
	public final int getCount() {
		return labels.length;
	}

	@Override
	public final Object getItem(int position) {
		return labels[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Button button = null;
		if (convertView == null) {
			Resources res = context.getResources();
			button = new Button(context);
			// The height is a dimension resource rounded to whole pixels.
			button.setHeight(res.getDimensionPixelSize(R.dimen.keyboard_height));
			button.setBackgroundResource(R.drawable.keyboard_key);
			// getDimension returns pixels, so the size is passed to setTextSize as pixels.
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.keyboard_textsize));
			button.setTextColor(Color.WHITE);
			button.setOnClickListener(keyListener);
		} else {
			button = (Button) convertView;
		}
		button.setText(labels[position]);
		// The shared listener sees the same view for every key type, so this tag is what
		// identifies the pressed key.
		button.setTag(tags[position]);
		return button;
	}
}
