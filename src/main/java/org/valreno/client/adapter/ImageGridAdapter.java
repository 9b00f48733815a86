/*
 * Feeds a grid of image-only cells from an array of drawable resource ids, one cell per id.
 * getItem and getItemId return the position, not the resource id.
 */
package org.valreno.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import org.valreno.client.ifapp.R;

public final class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private int[] resIds;

	public ImageGridAdapter(Context context, int[] resIds) {
		this.context = context;
		this.resIds = resIds;
	}

	@Override
	public final int getCount() {
		return resIds.length;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = null;
		View v = convertView;
		// The image is set only when a new cell is inflated. A supplied convertView is returned as
		// given.
		if (v == null) {
			inflater = LayoutInflater.from(context);
			v = inflater.inflate(R.layout.sub_func_grid, null);
			ImageView iv = (ImageView) v.findViewById(R.id.itemimage);
			iv.setImageResource(resIds[position]);
		}
		return v;
	}
}
