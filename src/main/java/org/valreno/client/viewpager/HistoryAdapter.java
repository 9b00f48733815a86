/*
 * Pages over a fixed list of views. instantiateItem adds the view at a position to the container
 * and returns the view itself as the page key. isViewFromObject matches that key by identity, and
 * destroyItem removes the view again.
 */
package org.valreno.client.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Serves the horizontal pager the already inflated page views.
 */
public class HistoryAdapter extends PagerAdapter {

    private final List views;

    public HistoryAdapter(List views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every list element must be a View, or this cast fails.
        View view = (View) views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
