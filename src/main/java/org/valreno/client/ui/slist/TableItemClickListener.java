/*
 * Relays each item click to a TableEventListener as its adapter position alone, discarding the
 * clicked view and row id.
 */
package org.valreno.client.ui.slist;

import android.view.View;
import android.widget.AdapterView;

final class TableItemClickListener implements AdapterView.OnItemClickListener {

	final TableView table;
	private final TableEventListener clickListener;
	
	TableItemClickListener(TableView tableView, TableEventListener listener) {
		table = tableView;
		clickListener = listener;
	}
	
	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView, int i, long l) {
		clickListener.onEvent(i);
	}
}
