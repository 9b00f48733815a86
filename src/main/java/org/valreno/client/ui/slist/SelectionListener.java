/*
 * Stores each changed value as the table's selectedRow before passing it on, so EdgeScroller later
 * finds 0 or 1 there.
 */
package org.valreno.client.ui.slist;

final class SelectionListener implements ListNoopListener {

	final TableView table;
	private final ListNoopListener positionListener;
	
	SelectionListener(TableView tableView, ListNoopListener listener) {
		table = tableView;
		positionListener = listener;
	}

	@Override
	public final void onChange(int i) {
		table.selectedRow = i;
		positionListener.onChange(i);
	}
}
