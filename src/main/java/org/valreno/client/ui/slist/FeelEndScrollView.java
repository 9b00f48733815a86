/*
 * A ScrollView that reports reaching its top or bottom edge to listeners and can be locked in
 * place. It also stays out of horizontal drags, so inner horizontal scrollers get them.
 * onScrollChanged detects the edges, calls edgeListener.onChange and scrollListener.onPosition,
 * and sets atEdge, which makes the next intercepted touch event pass through uncaptured.
 * resetScroll and a true result from the layout listener's check() set the scroll lock. Any touch
 * event or scrollBy clears it, and while it is set computeScroll pins the view at its current
 * position.
 */
package org.valreno.client.ui.slist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class FeelEndScrollView extends ScrollView {
	/**
	 * While true, computeScroll holds the current position instead of advancing a fling or
	 * animated scroll.
	 */
	private boolean scrollLocked;
	/**
	 * Set when the top or bottom edge is reached. The next onInterceptTouchEvent then declines to
	 * intercept once and clears it.
	 */
	private boolean atEdge;
	private float lastX;
	private float lastY;
	private ListNoopListener edgeListener;
	private boolean flinging;
	/**
	 * Never assigned in the shown code, so it stays 0 and any move with xDiff > yDiff and xDiff >
	 * 0 counts as horizontal.
	 */
	private int slop;
	private int threshold = 0, scrollCount = 0, scrollEvents = 0, limit = 0;
	private ScrollPositionListener scrollListener;
	private EdgeScrollCheck layoutListener;
	private String tag = "FeelEndScrollView";

	public FeelEndScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
		setSmoothScrollingEnabled(false);
	}

	public final void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public final void setLayoutListener(EdgeScrollCheck layoutListener) {
		this.layoutListener = layoutListener;
	}

	public final void setEdgeListener(ListNoopListener edgeListener) {
		this.edgeListener = edgeListener;
	}

	public final void setScrollListener(ScrollPositionListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public final boolean isAtBottom() {
		// The child's height minus the viewport height is the largest scroll Y. This assumes the
		// view has a child at index 0.
		return this.getScrollY() == this.getChildAt(0).getHeight() - getHeight();
	}

	public final void setLimit(int limit) {
		this.limit = limit;
	}

	public final boolean isAtTop() {
		return this.getScrollY() == 0;
	}

	public final void resetScroll() {
		// The lock is set before scrolling, so a running fling cannot move the view away from 0,0
		// on the next computeScroll.
		scrollLocked = true;
		this.scrollTo(0, 0);
	}

	@Override
	public void computeScroll() {
		if (!this.scrollLocked) {
			try {
				super.computeScroll();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// scrollCount counts computeScroll passes after scroll events. onDraw resets both
			// counters once scrollCount passes scrollEvents.
			if (this.scrollEvents > 0)
				this.scrollCount++;
		} else
			this.scrollTo(this.getScrollX(), this.getScrollY());
	}

	@Override
	public void fling(int velocityY) {
		flinging = true;
		super.fling(velocityY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.scrollCount > this.scrollEvents && this.scrollEvents > 0)
			this.scrollCount = this.scrollEvents = 0;

		super.onDraw(canvas);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();
		// Right after an edge notification, one event still reaches super so its gesture state
		// stays current, but it is not intercepted.
		if (this.atEdge) {
			atEdge = false;
			super.onInterceptTouchEvent(ev);
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			return super.onInterceptTouchEvent(ev);
		case MotionEvent.ACTION_MOVE: {
			final int xDiff = (int) Math.abs(x - lastX);
			final int yDiff = (int) Math.abs(y - lastY);
			// For example, a move of 30 px sideways and 10 px down is not intercepted, so the
			// child keeps the horizontal drag.
			if (xDiff > yDiff && xDiff > slop) {
				return false;
			}
			return super.onInterceptTouchEvent(ev);
		}
		case MotionEvent.ACTION_UP:
			return super.onInterceptTouchEvent(ev);

		}
		// Other actions, such as ACTION_CANCEL, are neither passed to super nor intercepted.
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (this.layoutListener != null)
			this.scrollLocked |= this.layoutListener.check();
	}

	@Override
	protected void onScrollChanged(final int l, final int t, int oldl, final int oldt) {
		this.scrollEvents++;
		super.onScrollChanged(l, t, oldl, oldt);

		if (t != oldt) {
			// bottomEdge is the largest scroll Y. It is negative when the content is shorter than
			// the viewport, and then nothing is reported.
			final int bottomEdge = this.getChildAt(0).getHeight() - this.getHeight();
			// With limit 50, a scroll from 120 to 40 is ignored, while one from 30 to 40 is
			// processed.
			if (bottomEdge < 0 || (t > 0 && t <= this.limit && oldt > this.limit))
				return;

			int threshold = this.threshold;
			// notify the listeners when the top or bottom edge is reached
			if (t != 0) {
				if (t == bottomEdge) {
					Log.d(tag, "onScrollChanged  bottom");
					this.atEdge = true;

					if (this.edgeListener != null)
						this.edgeListener.onChange(1);

					if (scrollListener != null) {
						scrollListener.onPosition(getScrollY());
					}
				} else
					this.atEdge = false;
			} else {
				Log.d(tag, "onScrollChanged  top");
				this.atEdge = true;

				if (this.edgeListener != null)
					this.edgeListener.onChange(0);

				if (scrollListener != null) {
					scrollListener.onPosition(getScrollY());
				}
			}

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();

		this.flinging = false;

		final boolean result = super.onTouchEvent(ev);
		// Any touch, including ACTION_DOWN, unlocks scrolling after super has handled the event.
		this.scrollLocked = false;

		this.lastX = x;
		this.lastY = y;
		return result;
	}

	@Override
	public void scrollBy(int x, int y) {
		this.scrollLocked = false;
		super.scrollBy(x, y);
	}
}
