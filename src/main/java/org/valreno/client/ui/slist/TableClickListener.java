/*
 * Passes a clicked item's adapter position to a TableEventListener; the view and row id are
 * ignored.
 */
package org.valreno.client.ui.slist;

import android.view.View;
import android.widget.AdapterView;

final class TableClickListener implements AdapterView.OnItemClickListener {

	final TableView table;
	private final TableEventListener clickListener;
	
	TableClickListener(TableView tableView, TableEventListener listener) {
		table = tableView;
		clickListener = listener;
	}
	
	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView, int i, long l) {
		clickListener.onEvent(i);
	}
}
