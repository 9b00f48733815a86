/*
 * Holds one data list that two wrapper adapters read: HeaderAdapter builds each row's left view
 * and BodyAdapter its right view, both through the abstract methods a subclass supplies.
 * updateData swaps in a new list and column width, then notifies both wrappers so the lists redraw
 * from the new data.
 */
package org.valreno.client.ui.slist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class DualRowAdapter {
	List pendingData = null;
	List data;
	BaseAdapter headerAdapter;
	BaseAdapter bodyAdapter;
	BaseAdapter headerAdapterWrapper;
	BaseAdapter bodyAdapterWrapper;
	/**
	 * Width that BodyAdapter forces on each right-hand view; zero or less leaves widths unchanged.
	 */
	int columnWidth;
	
	public DualRowAdapter(List data) {
		this.data = data;
		headerAdapterWrapper = new HeaderAdapter(this);
		bodyAdapterWrapper = new BodyAdapter(this);
	}
	
	static void updateData(DualRowAdapter adapter, int columnWidth, List data) {
		adapter.columnWidth = columnWidth;
		adapter.pendingData = null;
		adapter.data = data;
		if (adapter.pendingData != null) {
			adapter.headerAdapter.notifyDataSetChanged();
			adapter.bodyAdapter.notifyDataSetChanged();
		}
		adapter.headerAdapterWrapper.notifyDataSetChanged();
		adapter.bodyAdapterWrapper.notifyDataSetChanged();
	}
	
	public abstract View getLeftView(List data, int position, View convertView, ViewGroup parent);
	
	public abstract View getRightView(List data, int position, View convertView, ViewGroup parent);
}
