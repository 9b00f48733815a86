/*
 * A HorizontalScrollView that copies its scroll offset onto an attached cover view before each
 * draw and invalidates the cover together with itself, so the two scroll in step.
 */
package org.valreno.client.ui.slist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollCoveredView extends HorizontalScrollView {
	private HorizontalScrollCoverView coverView;

	public HorizontalScrollCoveredView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setCoverView(HorizontalScrollCoverView coverView) {
		this.coverView = coverView;
	}

	@Override
	public void draw(Canvas canvas) {
		// The offset is copied before super.draw, so both views show the same position in the same
		// frame.
		if (this.coverView != null)
			this.coverView.scrollTo(this.getScrollX(), this.getScrollY());
		super.draw(canvas);
	}

	@Override
	public void invalidate() {
		super.invalidate();
		if (this.coverView != null)
			this.coverView.invalidate();
	}
}
