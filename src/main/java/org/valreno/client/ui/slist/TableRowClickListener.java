/*
 * Reduces an item click to its adapter position and hands that to a TableEventListener; the view
 * and id go unused.
 */
package org.valreno.client.ui.slist;

import android.view.View;
import android.widget.AdapterView;

final class TableRowClickListener implements AdapterView.OnItemClickListener {

	final TableView table;
	private final TableEventListener clickListener;
	
	TableRowClickListener(TableView tableView, TableEventListener listener) {
		table = tableView;
		clickListener = listener;
	}
	
	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView, int i, long l) {
		clickListener.onEvent(i);
	}
}
