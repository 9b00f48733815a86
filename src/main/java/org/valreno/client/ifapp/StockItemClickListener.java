/*
 * The tapped position goes into the activity's selectedIndex, which StockNameAdapter.getView
 * compares to pick the highlighted background, and then the adapter is told to redraw.
 */
package org.valreno.client.ifapp;

import android.view.View;
import android.widget.AdapterView;

/**
 * Marks the tapped row as selected and redraws the list.
 */
final class StockItemClickListener implements AdapterView.OnItemClickListener {
    final SelfStockListActivity activity;

    StockItemClickListener(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;
        activity.touchAdapter.setSelectedRow(activity.selectedIndex);
        activity.touchAdapter.notifyDataSetChanged();
    }
}
