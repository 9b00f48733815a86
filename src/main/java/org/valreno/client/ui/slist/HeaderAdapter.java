/*
 * Exposes a DualRowAdapter's shared data list as list rows whose views come entirely from its
 * getLeftView, using the position as item id and leaving widths as the views set them.
 */
package org.valreno.client.ui.slist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class HeaderAdapter extends BaseAdapter {
	
	final DualRowAdapter table;
	
	HeaderAdapter(DualRowAdapter tableView) { table = tableView; }

	@Override
	public final int getCount() { return table.data.size(); }
	
	@Override
	public final Object getItem(int i) { return table.data.get(i); }
	
	@Override
	public final long getItemId(int i) { return i; }

	@Override
	public final View getView(int position, View convertView, ViewGroup parent){
		return table.getLeftView(table.data, position, convertView, parent);
	}

}
