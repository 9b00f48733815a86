package org.valreno.client.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages up and down: the pages are laid out side by side as usual, but a page
 * transformer draws them stacked and the touch coordinates are swapped, so a vertical swipe steps
 * to the next or previous stock.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reports each page selection to the given listener. */
    public void setOnPageChangeListener(final PageChangeListener listener) {
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }
        });
    }

    /** Keeps one page alive on each side and turns the paging vertical. */
    public void setupPages() {
        // One page stays attached on each side of the current one.
        setOffscreenPageLimit(1);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setPageTransformer(true, new VerticalPageTransformer());
    }

    private static final class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Pages more than one step away are hidden.
            if (position < -1 || position > 1) {
                page.setAlpha(0);
            } else {
                page.setAlpha(1);
                // cancel the horizontal slide and slide by the page height instead
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        }
    }

    /** Reports no sideways scrolling, so a horizontal pager around this one takes sideways swipes. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // The paging logic runs on swapped axes, so vertical scrolling is what the superclass
        // calls horizontal.
        return super.canScrollHorizontally(direction);
    }

    /** Swaps x and y, scaled to the view, so the horizontal pager logic sees a vertical move. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Before layout the event is left unchanged.
        if (width > 0 && height > 0) {
            // Each axis is rescaled to the other: in a 1080x1920 view, (108, 1440) becomes (810,
            // 192).
            float newX = (ev.getY() / height) * width;
            float newY = (ev.getX() / width) * height;
            ev.setLocation(newX, newY);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The swap is its own inverse, so a second call restores the original coordinates.
        swapXY(ev); // give the children their own coordinates back
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
