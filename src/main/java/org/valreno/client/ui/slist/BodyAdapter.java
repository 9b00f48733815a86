/*
 * Exposes a DualRowAdapter's shared data list as list rows whose views come from its getRightView;
 * the list is read on every call, so one swapped in by updateData shows after a notify.
 */
package org.valreno.client.ui.slist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class BodyAdapter extends BaseAdapter {

	final DualRowAdapter table;
	
	BodyAdapter(DualRowAdapter tableView) { table = tableView; }

	@Override
	public final int getCount() { return table.data.size(); }
	
	@Override
	public final Object getItem(int i) { return table.data.get(i); }
	
	@Override
	public final long getItemId(int i) { return i; }
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent){
		View childView = table.getRightView(table.data, position, convertView, parent);
		
		// At zero or below the view keeps its own width; 120, for example, sets every row view to
		// 120 px wide.
		if (table.columnWidth > 0) {
			ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
			layoutParams.width = table.columnWidth;
			childView.setLayoutParams(layoutParams);
		}
		
		return childView;
	}
}
