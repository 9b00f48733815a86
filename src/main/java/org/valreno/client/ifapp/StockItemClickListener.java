package org.valreno.client.ifapp;

import android.view.View;
import android.widget.AdapterView;

/**
 * Marks the tapped row as selected, redraws the list and refreshes the option bar.
 */
final class StockItemClickListener implements AdapterView.OnItemClickListener {
    final SelfStockListActivity activity;

    StockItemClickListener(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedPosition = position;
        activity.touchAdapter.setSelectedRow(activity.selectedPosition);
        // A redraw is needed so that getView repaints the old and new selected rows.
        activity.touchAdapter.notifyDataSetChanged();
        activity.optionBar.update();
    }
}
