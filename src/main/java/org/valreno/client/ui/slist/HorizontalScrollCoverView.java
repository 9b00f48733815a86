/*
 * A HorizontalScrollView that consumes no touch events of its own, so it moves only when scrolled
 * from code.
 */
package org.valreno.client.ui.slist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class HorizontalScrollCoverView extends HorizontalScrollView {
	public HorizontalScrollCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
