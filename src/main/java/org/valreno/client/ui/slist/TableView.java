/*
 * A composite table inflated from a layout. A left-column list and a right-columns list sit inside
 * a vertical FeelEndScrollView. The right side is in a horizontal scroller whose offset is
 * mirrored onto a cover view. Optional top-row lists and progress bars at the top and bottom
 * complete it. setData attaches adapters. updateRows sizes both body lists to hold every row,
 * pushes the rows through DualRowAdapter.updateData and installs an EdgeScroller as the scroll
 * view's layout listener. All four lists share one TableTouchListener, and key and trackball
 * events are swallowed. Package-visible fields such as selectedRow, columnIndex, loading and
 * scrollView are read by the helper listeners, which receive this table.
 */
package org.valreno.client.ui.slist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.List;

import org.valreno.client.config.AppState;
import org.valreno.client.ifapp.R;

public class TableView extends RelativeLayout {

	private ListView topLeftList;
	private ListView topRightList;

	private ListView leftList;
	private ListView rightList;

	/**
	 * Stays -1, which is LayoutParams.MATCH_PARENT, until setRightHeaderWidth is called.
	 * updateRows reapplies whatever value it holds.
	 */
	private int rightHeaderWidth = -1;

	private LinearLayout leftHeader;
	private LinearLayout rightHeader;
	ProgressBar topProgress;
	private ProgressBar bottomProgress;
	int rowHeight;
	FeelEndScrollView scrollView;
	private HorizontalScrollCoveredView coveredView;
	private HorizontalScrollCoverView coverView;

	private DualRowAdapter data;

	int selectedRow = -1;
	int columnIndex = 0;

	/**
	 * A latch: updateRows only ORs into it, and only refreshRows clears it.
	 */
	boolean loading = false;

	private int leftPartWidth;

	public TableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init recomputes leftPartWidth from the screen width, so this resource value is
		// overwritten.
		leftPartWidth = this.getResources().getDimensionPixelSize(R.dimen.listrow_left_width);
		init(context);
		getMeasuredHeight();
	}

	public TableView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// three equal right columns, the rest of the screen goes to the left part
		int perWidth = AppState.screenWidth / 4 / 10 * 10 - 5;
		leftPartWidth = AppState.screenWidth - perWidth * 3;
		System.out.println("perWidth=" + perWidth + "    mLeftPartWidth= " + leftPartWidth);

		rowHeight = this.getResources().getDimensionPixelSize(R.dimen.listrow_height);
		this.setMeasuredDimension(-1, -1);
		this.setFocusable(false);
		setFocusableInTouchMode(false);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.tableview, this);

		leftHeader = (LinearLayout) this.findViewById(R.id.headerleft);
		rightHeader = (LinearLayout) this.findViewById(R.id.headerright);

		// One listener instance serves all four lists, so it sees touches from every part of the
		// table.
		TableTouchListener touchSyncListener = new TableTouchListener(this);

		topLeftList = (ListView) this.findViewById(R.id.toprowleft);
		topLeftList.setOnTouchListener(touchSyncListener);

		topRightList = (ListView) this.findViewById(R.id.toprowright);
		topRightList.setOnTouchListener(touchSyncListener);

		leftList = (ListView) this.findViewById(R.id.leftpartlist);
		leftList.setOnTouchListener(touchSyncListener);
		setLeftPartWidth(leftPartWidth);

		rightList = (ListView) this.findViewById(R.id.rightpartlist);
		rightList.setOnTouchListener(touchSyncListener);

		topLeftList.setFocusable(false);
		topLeftList.setFocusableInTouchMode(false);
		topRightList.setFocusable(false);
		topRightList.setFocusableInTouchMode(false);
		leftList.setFocusable(false);
		leftList.setFocusableInTouchMode(false);
		rightList.setFocusable(false);
		rightList.setFocusableInTouchMode(false);

		this.scrollView = (FeelEndScrollView) this.findViewById(R.id.scrollview);

		this.coveredView = (HorizontalScrollCoveredView) this.findViewById(R.id.h1);
		this.coverView = (HorizontalScrollCoverView) this.findViewById(R.id.h2);
		this.coveredView.setCoverView(this.coverView);

		this.topProgress = (ProgressBar) this.findViewById(R.id.top_progress_bar);
		ViewGroup.LayoutParams layoutParams = topProgress.getLayoutParams();
		// The bars are made square, one row high. The same LayoutParams object is then handed to
		// the bottom bar as well.
		layoutParams.width = rowHeight;
		layoutParams.height = rowHeight;
		topProgress.setLayoutParams(layoutParams);

		this.bottomProgress = (ProgressBar) this.findViewById(R.id.bottom_progress_bar);
		bottomProgress.setLayoutParams(layoutParams);

		setLeftPartWidth(leftPartWidth);

	}

	private void showDividers() {
		this.findViewById(R.id.leftdivider).setVisibility(View.VISIBLE);
		this.findViewById(R.id.rightdivider).setVisibility(View.VISIBLE);
	}

	public final int getCoverWidth() {
		return this.coverView.getWidth();
	}

	public final void setBottomProgressVisibility(int visibility) {
		this.bottomProgress.setVisibility(visibility);
		// Only the threshold is set here. Hiding the bar does not reset it.
		if (visibility != View.GONE)
			scrollView.setThreshold(rowHeight);
	}

	public final void setOnScrollCallback(ListNoopListener edgeListener) {
		// The caller's listener is wrapped in a SelectionListener that is given this table, so
		// edge callbacks pass through it first.
		this.scrollView.setEdgeListener(new SelectionListener(this, edgeListener));
	}

	public final void setOnScrollEndCallback(OnPageChangeListener scrollEndCallback) {
		this.scrollView.setScrollListener(new PageScrollListener(this, scrollEndCallback));
	}

	public final void setOnItemClickListener(TableEventListener tableEventListener) {
		// Each list gets its own click wrapper type around the same TableEventListener.
		this.topLeftList.setOnItemClickListener(new TableCellClickListener(this, tableEventListener));
		this.topRightList.setOnItemClickListener(new TableClickListener(this, tableEventListener));
		this.leftList.setOnItemClickListener(new TableItemClickListener(this, tableEventListener));
		this.rightList.setOnItemClickListener(new TableRowClickListener(this, tableEventListener));
	}

	public final void setData(DualRowAdapter data) {
		this.data = data;
		// The top lists are used only if headerAdapter is set; bodyAdapter is then assumed
		// present too.
		if (data.headerAdapter != null) {
			this.topLeftList.setAdapter(data.headerAdapter);
			this.topRightList.setAdapter(data.bodyAdapter);
			this.topLeftList.setVisibility(View.VISIBLE);
			this.topRightList.setVisibility(View.VISIBLE);
			this.showDividers();
		}
		// The body lists always take the wrapper adapters, whether or not header adapters exist.
		this.leftList.setAdapter(data.headerAdapterWrapper);
		this.rightList.setAdapter(data.bodyAdapterWrapper);
	}

	public final void updateRows(boolean loading, List<String[]> list) {

		setLeftPartWidth(leftPartWidth);
		setRightHeaderWidth(rightHeaderWidth);

		ViewGroup.LayoutParams layoutParams = leftList.getLayoutParams();
		// For example, rowHeight 48 and 20 rows give 980 px. Each list is tall enough for all
		// rows, so the outer FeelEndScrollView does the vertical scrolling, and this matches the
		// row pitch used by scrollToRow.
		layoutParams.height = (rowHeight + 1) * list.size();
		leftList.setLayoutParams(layoutParams);
		ViewGroup.LayoutParams rightLayoutParams = rightList.getLayoutParams();
		rightLayoutParams.height = layoutParams.height;
		rightList.setLayoutParams(rightLayoutParams);
		this.loading |= loading;
		DualRowAdapter.updateData(this.data, this.rightHeaderWidth, list);
		// A fresh EdgeScroller is installed on every update. FeelEndScrollView.onLayout calls its
		// check() and locks scrolling when it returns true.
		this.scrollView.setLayoutListener(new EdgeScroller(this));

		BaseAdapter headerAdapter = this.data.headerAdapter;
		if ((headerAdapter != null) && (headerAdapter.getCount() > 0))
			this.showDividers();

	}

	/**
	 * Clears the loading latch set by updateRows once EdgeScroller has repositioned the table.
	 */
	static void refreshRows(TableView table) {
		table.loading = false;
	}

	public final void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public final boolean isLoading() {
		// True at the top while the top bar is visible, or at the bottom while the bottom bar is
		// visible. The loading field is not read here.
		return ((this.scrollView.isAtTop()) && (this.topProgress.getVisibility() == View.VISIBLE)
				|| ((this.scrollView.isAtBottom()) && (this.bottomProgress.getVisibility() == View.VISIBLE)));
	}

	public final void resetScroll() {
		this.coveredView.scrollTo(0, 0);
		// The horizontal offset is reset first. The vertical reset then locks the scroll view so a
		// running fling cannot move it away from the top.
		this.scrollView.resetScroll();
	}

	public final void setLeftPartWidth(int leftPartWidth) {
		this.leftPartWidth = leftPartWidth;
		ViewGroup.LayoutParams layoutParams = this.leftList.getLayoutParams();
		layoutParams.width = leftPartWidth;
		this.leftList.setLayoutParams(layoutParams);

		layoutParams = this.leftHeader.getLayoutParams();
		layoutParams.width = leftPartWidth;
		this.leftHeader.setLayoutParams(layoutParams);

		layoutParams = this.topLeftList.getLayoutParams();
		layoutParams.width = leftPartWidth;
		this.topLeftList.setLayoutParams(layoutParams);

		View divider = this.findViewById(R.id.leftdivider);
		// The divider's width is adjusted only while it is not GONE.
		if (divider.getVisibility() != View.GONE) {
			layoutParams = divider.getLayoutParams();
			layoutParams.width = leftPartWidth;
			divider.setLayoutParams(layoutParams);
		}
	}

	public final void addLeftHeader() {
		View header = LayoutInflater.from(this.getContext()).inflate(R.layout.left_top_header, this.leftHeader,
				false);
		// Removing the old views first lets repeated calls replace the header instead of stacking
		// headers. Inflating with attachToRoot false still applies the parent's layout params.
		this.leftHeader.removeAllViews();
		this.leftHeader.addView(header);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		// Returning false without calling super keeps key and trackball events from reaching any
		// child view.
		return false;
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent motionEvent) {
		return false;
	}

	public final void addRightHeader(int resid) {
		View header = LayoutInflater.from(this.getContext()).inflate(resid, this.rightHeader, false);
		this.rightHeader.removeAllViews();
		this.rightHeader.addView(header);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
		return false;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent evt) {
		return false;
	}

	public final void setRightHeaderWidth(int width) {
		this.rightHeaderWidth = width;
		ViewGroup.LayoutParams layoutParams = this.rightHeader.getLayoutParams();
		layoutParams.width = width;
		this.rightHeader.setLayoutParams(layoutParams);
	}

	public final void setTopProgressVisibility(int visibility) {
		this.topProgress.setVisibility(visibility);
		// With limit set to rowHeight, FeelEndScrollView ignores scrolls that land within the
		// first rowHeight pixels when coming from below that band.
		if (visibility != View.GONE)
			scrollView.setLimit(rowHeight);
	}

	public final void scrollToRow(int index) {
		// Each row takes rowHeight plus the 1-pixel divider added in updateRows.
		this.scrollView.scrollTo(0, index * (rowHeight + 1));
	}

}
