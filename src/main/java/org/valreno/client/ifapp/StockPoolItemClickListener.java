/*
 * Item-click listener for the stock-pool list that opens a pool by position.
 */
package org.valreno.client.ifapp;

import android.view.View;
import android.widget.AdapterView;

/**
 * 股池股池列表点击事件
 * 
 */
final class StockPoolItemClickListener implements AdapterView.OnItemClickListener {
    final StockPoolActivity activity;

    StockPoolItemClickListener(StockPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Pool ids do not follow row order: row 2 opens 204 and row 3 opens 203. Positions beyond
		// 3 do nothing.
		switch (position) {
		case 0:
			StockPoolActivity.openPool(activity, 201, "保守股票池");
			break;
		case 1:
	        StockPoolActivity.openPool(activity, 202, "稳健股票池");
			break;
		case 2:
			StockPoolActivity.openPool(activity, 204,"融券股票池");
			break;
		case 3:
			StockPoolActivity.openPool(activity, 203,"进取股票池");
			break;
		default:
			break;
		}
    }
}
