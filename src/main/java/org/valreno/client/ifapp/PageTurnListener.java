package org.valreno.client.ifapp;

import android.widget.Toast;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.StaticVariable;
import org.valreno.client.ui.slist.ListNoopListener;
import org.valreno.client.util.ToastUtil;

/**
 * Loads the next or previous window of quotes when the list is scrolled to an edge.
 */
final class PageTurnListener implements ListNoopListener {
    final SelfStockListActivity activity;

    PageTurnListener(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollEdge(int direction) {
        // Clears the current index on every edge event before checks run.
        StaticVariable.currentPeriodIndex = -1;

        // Nothing else happens while isLoggedIn is true.
        if (!StaticVariable.isLoggedIn) {
            if (direction == 0) {
                // Direction 0 is the top: the window steps back by one page, clamped at 0, and
                // requests two pages.
                if (activity.loadedStart > 0) {
                    activity.requestStart = activity.loadedStart - AppConfig.maxStockCountDefault;
                    if (activity.requestStart < 0) {
                        activity.requestStart = 0;
                    }
                    activity.requestCount = AppConfig.maxStockCountDefault * 2;
                    activity.newList.setHeaderState(0);
                    activity.requestQuotes();
                } else {
                    ToastUtil.showCenteredToast(activity, "\u5df2\u5230\u8fbe" + "\u7b2c\u4e00\u53ea\u80a1\u7968", Toast.LENGTH_SHORT);
                }
            }

            // Direction 1 is the bottom; with loadedStart 20, 20 quotes and page size 20,
            // requestStart is 20 and count is 40.
            if (direction == 1) {
                if (activity.loadedStart + activity.quoteList.size() < activity.totalCount) {
                    activity.requestStart = activity.loadedStart + activity.quoteList.size() - AppConfig.maxStockCountDefault;
                    activity.requestCount = AppConfig.maxStockCountDefault * 2;
                    activity.newList.setFooterState(0);
                    activity.requestQuotes();
                } else {
                    ToastUtil.showCenteredToast(activity, "\u5df2\u5230\u8fbe" + "\u6700\u540e\u4e00\u53ea\u80a1\u7968", Toast.LENGTH_SHORT);
                }
            }

        }
    }
}
