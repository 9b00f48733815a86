/*
 * Converts a vertical scroll offset into a first row and a count of visible rows, reporting them
 * only while the table says it is loading.
 */
package org.valreno.client.ui.slist;

final class PageScrollListener implements ScrollPositionListener {

	final TableView table;
	private final OnPageChangeListener pageListener;
	
	PageScrollListener(TableView tableView, OnPageChangeListener listener) {
		table = tableView;
		pageListener = listener;
	}

	@Override
	public final void onPosition(int y) {
		int rowHeightWithDivider = table.rowHeight + 1;
		int topHeight = rowHeightWithDivider
				- (y % rowHeightWithDivider);
		int firstRow = y / rowHeightWithDivider
				- (table.topProgress.getVisibility() != 8 ? 1 : 0);
		int visibleHeight = table.scrollView.getHeight() - topHeight;
		// Full rows, plus one for a bottom partial row over 1 px and one for the top partial row;
		// e.g. rowHeight 49, y 120, height 400: topHeight 30, firstRow 2, lastRow 7 + 1 + 1 = 9.
		int lastRow = (visibleHeight - visibleHeight
				% rowHeightWithDivider)
				/ rowHeightWithDivider + (visibleHeight % rowHeightWithDivider > 1 ? 1
				: 0) + (topHeight > 1 ? 1 : 0);
		if (table.isLoading())
			pageListener.onPageChanged(firstRow, lastRow);
	}
}
