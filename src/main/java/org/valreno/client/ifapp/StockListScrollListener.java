/*
 * Scroll listener that shows a toast with the visible row range and the total count. It toasts
 * only when the first visible absolute row changes and the activity is not loading.
 */
package org.valreno.client.ifapp;

import org.valreno.client.ui.slist.OnPageChangeListener;
import org.valreno.client.util.ToastUtil;

/**
 * 滚动监听器
 * 
 */
final class StockListScrollListener implements OnPageChangeListener {
    final StockListActivity activity;
    
    // 记录上一次的位置
    private int lastPosition;
    
    private StockListScrollListener(StockListActivity activity) {
        this.activity = activity;
        
        lastPosition = 0;
    }

    /**
     * The marker argument is ignored; it only selects this constructor over the private one.
     */
    StockListScrollListener(StockListActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void onPageChanged(int start, int end) {
        // Positions are 1-based and absolute. With pageOffset 20, start 0 and end 10, the toast
        // reads 21~30.
        int pos = activity.pageOffset + start + 1;
        if (pos != lastPosition) {
            // Resetting to 0 during loading means the first change after loading always toasts,
            // even at the same row.
            if (activity.loading) {
                lastPosition = 0;
            }
            else {
                lastPosition = pos;
                String text = "当前显示：" + pos + "~" + (pos + end - 1) + " 总共："
                    + activity.totalCount;
                ToastUtil.showToast(activity, text); 
            }
        }
    }
}
