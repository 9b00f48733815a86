/*
 * Row-click listener for the stock list. It turns the clicked row into an absolute index in the
 * stock set, stores it in shared AppState, and opens ViewPagerActivity inside the parent activity
 * group.
 */
package org.valreno.client.ifapp;

import android.app.ActivityGroup;
import android.view.ViewGroup;

import java.util.Map;

import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.compute.ViewSwitcher;
import org.valreno.client.ui.slist.TableEventListener;

/**
 * 行点击回调
 * 
 */
final class StockListOpenListener implements TableEventListener {
    final StockListActivity activity;
    
    StockListOpenListener(StockListActivity activity) {
        this.activity = activity;
    }
    
    //@ 点击某行后
    @Override
    public void onEvent(int pos) {
        // pos is relative to the displayed page. With pos 3 and pageStart 20 the absolute index is
        // 23.
        AppState.currentPeriodIndex = pos + activity.pageStart;
        AppState.stockSetManager.setIndex(AppState.currentPeriodIndex);
        // No extra parameters are passed; the target view reads the selected index from
        // AppState.stockSetManager.
        ViewSwitcher.showInGroupWithMap(ViewPagerActivity.class, PrefKeys.hxFyCode,
            (ViewGroup) AppState.containerLayout, (ActivityGroup) activity.getParent(),
            (Map) null);
    }
}
