/*
 * Maps a tap on the second home menu by row. Rows 0 and 1 set the market to marketHs or marketJj
 * and open the entry page. Row 2 calls openDocs and row 3 calls openMyInfos.
 */
package org.valreno.client.ifapp;

import android.view.View;

import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;

/**
 * 首页面 - 切换菜单事件
 */
final class MainSecondMenuListener
implements android.widget.AdapterView.OnItemClickListener
{
    // 外部类对象
    final MainActivity activity;

    /**
     * 首页面 - 切换菜单事件
     * @param outer 外部类
     */
    MainSecondMenuListener(final MainActivity outer)
    {
        activity = outer;
    }

    /**
     * 触发点击事件
     */
    @Override
    public final void onItemClick(final android.widget.AdapterView<?> parent, final View view, final int position, final long id)
    {
        switch(position)
        {
            // The market is stored in AppState before openEntryPage is called, so the page opens
            // with the new market set.
            case 0:
                // 切换市场
                AppState.currentMarket = PrefKeys.marketHs;
                MainActivity.openEntryPage(activity);
                break;

            case 1:
                // 切换市场
                AppState.currentMarket = PrefKeys.marketJj;
                MainActivity.openEntryPage(activity);
                break;

            case 2:
                // 打开基金页面
                MainActivity.openDocs(activity);
                break;

            case 3:
                // 打开搜索页面
                MainActivity.openMyInfos(activity);
                break;

            // Rows from 4 up fall through to here and are ignored.
            default:
                break;
        }
    }
}
