/*
 * Feeds the trade menu grid from parallel arrays of labels, icon resource ids and flags, inflating
 * item_menu cells or reusing recycled ones. Text colour is chosen by position pairs 0-1, 2-3 and
 * 4-5, and a flag of 1 overrides it with gray2. MenuItemClickListener edits icons and flags in
 * place and sets the adapter again to redraw the grid.
 */
package org.valreno.client.ifapp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

// class defined for the menu gridview adapter
final class MenuAdapter extends BaseAdapter {
	
	private Context				context;
	private int					tags[];
	/**
	 * Per-position state: 1 renders the item gray and makes it focusable; any other value keeps
	 * the pair colour.
	 */
	public int					flags[]	;
	/**
	 * Drawable resource ids per position; -1 leaves the image from the layout untouched.
	 */
	public int					icons[];
	/**
	 * Cell captions; a null entry hides the text and centres the icon instead.
	 */
	public String				labels[];
	final TrainingActivity		activity;

	
	public MenuAdapter(final TrainingActivity activity, Context context, String labels[], int icons[], int flags[]) {
		this.activity = activity;
		this.context = context;
		this.labels = labels;
		this.icons = icons;
		this.flags = flags;
		this.tags = null;
	}

	
	@Override
	public final int getCount() {
		// The count comes from labels alone, so icons and flags must be at least as long or
		// getView throws ArrayIndexOutOfBoundsException.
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
		if(convertView == null){
			// Inflates only when no recycled view is offered; reused cells keep whatever colour,
			// visibility and margins an earlier position gave them unless overwritten below.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
		}

		TextView menuText = (TextView) convertView.findViewById(R.id.item_text);
		ImageView menuImage = (ImageView) convertView.findViewById(R.id.item_image);

		// if there are only 3 menu items, widen the text of the middle one
		if(getCount() == 3) {
			if(position == 1) {
				RelativeLayout.LayoutParams paras = (RelativeLayout.LayoutParams)menuText.getLayoutParams();
				// Negative left and right margins of 3 pixels let the middle caption spread
				// slightly past its cell so longer text fits.
				paras.setMargins(-3, 0, -3, 0);
				menuText.setLayoutParams(paras);
			}
		}
		if(tags != null) {
			convertView.setTag(new Integer(tags[position]));
		}
		menuText.setText(labels[position]);

		// give the square items different colors accordingly
		if(position == 0 || position == 1) {
			menuText.setTextColor(activity.getResources().getColor(R.color.green_2));
		}
		if(position == 2 || position == 3) {
			menuText.setTextColor(activity.getResources().getColor(R.color.red_2));
		}
		if(position == 4 || position == 5) {
			menuText.setTextColor(Color.WHITE);
		}
		// Runs after the pair colours, so a flagged item always ends up gray2 whatever its
		// position.
		if(flags[position] == 1) {
			if(position == 0 || position == 1) {
				menuText.setTextColor(activity.getResources().getColor(R.color.gray2));
			}
			if(position == 2 || position == 3) {
				menuText.setTextColor(activity.getResources().getColor(R.color.gray2));
			}
			if(position == 4 || position == 5) {
				menuText.setTextColor(activity.getResources().getColor(R.color.gray2));
			}
			convertView.setFocusable(true);
			convertView.setFocusableInTouchMode(true);
		}
		if (icons[position] != -1) {
			menuImage.setImageResource(icons[position]);
		}
		if(labels[position] == null) {
			menuText.setVisibility(View.GONE);
			RelativeLayout.LayoutParams paras = (RelativeLayout.LayoutParams)menuImage.getLayoutParams();
			paras.addRule(RelativeLayout.CENTER_IN_PARENT);
			menuImage.setLayoutParams(paras);
		}
		return convertView;
	}
}
