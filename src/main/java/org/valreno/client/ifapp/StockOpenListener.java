/*
 * Opens the detail pager for a tapped table row. It adds pageOffset to the row position to get an
 * absolute index and stores it in AppState.currentPeriodIndex. It then points the shared stock
 * cursor at that index and shows ViewPagerActivity inside the parent activity group.
 */
package org.valreno.client.ifapp;

import android.app.ActivityGroup;
import android.view.ViewGroup;

import org.valreno.client.config.PrefKeys;
import org.valreno.client.config.AppState;
import org.valreno.client.compute.ViewSwitcher;
import org.valreno.client.ui.slist.TableEventListener;
import org.valreno.client.util.StockListCursor;

final class StockOpenListener implements TableEventListener {
    final SelfStockListActivity activity;

    StockOpenListener(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(int position) {
        // Example: pageOffset 40 and row 3 give index 43.
        AppState.currentPeriodIndex = activity.pageOffset + position;
        if (AppState.stockSetManager == null) {
            System.out.println("SelfStockListActivity:    StaticVariable.stockSetManager==null");
            // The cursor is created on first use, filled from the activity's stockList, and reused
            // on later taps.
            AppState.stockSetManager = new StockListCursor();
            AppState.stockSetManager.setItems(activity.stockList);
        }
        AppState.stockSetManager.setIndex(AppState.currentPeriodIndex);
        ViewSwitcher.showInGroupWithMap(ViewPagerActivity.class, PrefKeys.hxFyCode,
                (ViewGroup) AppState.containerLayout, (ActivityGroup) activity.getParent(), null);
    }
}
