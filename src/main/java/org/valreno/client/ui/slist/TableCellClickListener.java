/*
 * Forwards only the adapter position of an item click to a TableEventListener, dropping the
 * clicked view and row id.
 */
package org.valreno.client.ui.slist;

import android.view.View;
import android.widget.AdapterView;

final class TableCellClickListener implements AdapterView.OnItemClickListener {

	final TableView table;
	private final TableEventListener clickListener;
	
	TableCellClickListener(TableView tableView, TableEventListener listener) {
		table = tableView;
		clickListener = listener;
	}
	
	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView, int i, long l) {
		clickListener.onEvent(i);
	}
}
