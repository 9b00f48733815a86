/*
 * When the table scrolls to a new first row, shows a toast with the visible row range and the
 * total count, using 1-based numbers offset by lastPageStart.
 */
package org.valreno.client.ifapp;

import org.valreno.client.ui.slist.OnPageChangeListener;
import org.valreno.client.util.ToastUtil;

final class StockPageChangeListener implements OnPageChangeListener {
    final SelfStockListActivity activity;

    private int lastFirstRow;

    private StockPageChangeListener(SelfStockListActivity activity) {
        this.activity = activity;
        lastFirstRow = 0;
    }

    /**
     * Delegates to the private constructor; the byte argument is not read.
     */
    StockPageChangeListener(SelfStockListActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onPageChanged(int firstRow, int visibleRowCount) {
        // Example: lastPageStart 40, firstRow 0 and 10 visible rows give the range 41~50.
        int currentFirst = activity.lastPageStart + firstRow + 1;
        if (currentFirst != lastFirstRow) {
            if (activity.isLoading) {
                // While loading, the remembered row resets to 0, so the first range after loading
                // is shown.
                lastFirstRow = 0;
            } else {
                lastFirstRow = currentFirst;
                String msg = "\u5f53\u524d\u663e\u793a\uff1a" + currentFirst + "~" + (currentFirst + visibleRowCount - 1) + " \u603b\u5171\uff1a" + activity.totalCount;
                ToastUtil.showToast(activity, msg);
            }
        }
    }
}
