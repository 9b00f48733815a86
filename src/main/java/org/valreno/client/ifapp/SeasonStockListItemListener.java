/*
 * On a row tap, turns the row's position in the loaded page into its absolute index in the shared
 * stock set. It then opens the pager activity on that stock inside the parent activity group.
 */
package org.valreno.client.ifapp;

import android.app.ActivityGroup;
import android.view.ViewGroup;

import java.util.Map;

import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.compute.ViewSwitcher;
import org.valreno.client.ui.slist.TableEventListener;

final class SeasonStockListItemListener implements TableEventListener {
    final SeasonStockListActivity activity;

    SeasonStockListItemListener(SeasonStockListActivity a) {
        activity = a;
    }

    @Override
    public final void onEvent(int position) {
        // Absolute index is page offset plus row, e.g. offset 40 and row 3 select item 43.
        AppState.currentPeriodIndex = activity.pageOffset + position;
        AppState.stockSetManager.setIndex(AppState.currentPeriodIndex);
        System.out.println("StaticVariable.mListIndex=" + AppState.currentPeriodIndex);

        ViewSwitcher.showInGroupWithMap(ViewPagerActivity.class, PrefKeys.hxFyCode, (ViewGroup) AppState.containerLayout,
                (ActivityGroup) activity.getParent(), (Map) null);
    }
}
