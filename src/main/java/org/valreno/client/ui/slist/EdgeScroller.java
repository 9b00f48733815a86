/*
 * While the table is loading and selectedRow is 0 or 1, clears the selection, refreshes the rows
 * and jumps the scroll view to an offset derived from columnIndex. Any other state returns false,
 * leaving the case to the caller.
 */
package org.valreno.client.ui.slist;

final class EdgeScroller implements EdgeScrollCheck {
	
	final TableView table;
	
	EdgeScroller(TableView tableView) { table = tableView; }

	@Override
	public final boolean check() {
		int scrollByPixels;
		if ((table.selectedRow == 0) && (table.loading)) {
			table.selectedRow = -1;
			TableView.refreshRows(table);
			// Rows step by rowHeight + 1, and a visible top progress row (not GONE, 8) adds one;
			// e.g. rowHeight 49, columnIndex 5, progress shown gives 50 * 5 = 250.
			scrollByPixels = table.rowHeight + 1;
			scrollByPixels = scrollByPixels
					* (table.columnIndex - 1 + (table.topProgress
							.getVisibility() != 8 ? 1 : 0));
			table.scrollView.scrollTo(0, scrollByPixels);
		} else if ((table.selectedRow == 1) && (table.loading)) {
			table.selectedRow = -1;
			TableView.refreshRows(table);
			scrollByPixels = -table.scrollView.getHeight();
			scrollByPixels += (table.rowHeight + 1)
					* (table.columnIndex + 1 + (table.topProgress
							.getVisibility() != 8 ? 1 : 0));
			table.scrollView.scrollTo(0, scrollByPixels);
		} else {
			return false;
		}
		return true;
	}
}
