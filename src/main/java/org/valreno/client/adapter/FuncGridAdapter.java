/*
 * Feeds a grid of function cells, each an icon above a label, from two parallel arrays passed in
 * at construction. The cell count is the label count, so the icon array must be at least as long.
 * getItem and getItemId both return the position itself.
 */
package org.valreno.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.valreno.client.ifapp.R;

public final class FuncGridAdapter extends BaseAdapter {

	private Context context;
	private String[] labels;
	private int[] iconResIds;

	public FuncGridAdapter(Context context, String[] labels, int[] iconResIds) {
		this.context = context;
		this.iconResIds = iconResIds;
		this.labels = labels;
	}

	@Override
	public final int getCount() {
		return labels.length;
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
		// A cell is inflated and filled only when no convertView is given. A passed-in view is
		// returned as it already is.
		if (v == null) {
			inflater = LayoutInflater.from(context);
			v = inflater.inflate(R.layout.item_func_grid, null);
			ImageView iv = (ImageView) v.findViewById(R.id.itemimage);
			TextView tv = (TextView) v.findViewById(R.id.itemtext);
			iv.setImageResource(iconResIds[position]);
			tv.setText(labels[position]);
		}
		return v;
	}
}
