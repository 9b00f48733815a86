/*
 * Gives FragmentStatePagerAdapter the fragment at each position of the supplied list, in list
 * order. A null list counts as zero pages, and every element must be a Fragment.
 */
package org.valreno.client.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Serves a VerticalViewPager one fragment per stock from a ready-made list.
 */
public class VerticalPagerAdapter extends FragmentStatePagerAdapter {

    private final List pages;

    public VerticalPagerAdapter(FragmentManager fm, List pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) pages.get(position);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }
}
