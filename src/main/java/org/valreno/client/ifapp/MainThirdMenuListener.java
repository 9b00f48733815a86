/*
 * Maps a tap on the third home menu by row position. Rows 0 to 2 set the market to marketHs,
 * marketJj or marketSf and open the entry page. Rows 8, 9 and 10 call openTest, openDocs and
 * openMyInfos.
 */
package org.valreno.client.ifapp;

import android.view.View;

import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;

/**
 * 首页面 - 切换菜单事件
 */
final class MainThirdMenuListener
implements android.widget.AdapterView.OnItemClickListener
{
    // 外部类对象
    final MainActivity activity;

    /**
     * 首页面 - 切换菜单事件
     * @param outer 外部类
     */
    MainThirdMenuListener(final MainActivity outer)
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
            // The market is written to shared AppState before openEntryPage, so the new page opens
            // with it.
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
                // 切换市场
                AppState.currentMarket = PrefKeys.marketSf;
                MainActivity.openEntryPage(activity);
                break;

            // The jump from case 2 to case 8 leaves rows 3 to 7 without an action.
            case 8:
                // 打开期货行情页面
                MainActivity.openTest(activity);
                break;

            case 9:
                // 打开基金页面
                MainActivity.openDocs(activity);
                break;

            case 10:
                // 打开搜索页面
                MainActivity.openMyInfos(activity);
                break;

            // Rows 3 to 7 and rows above 10 land here and do nothing.
            default:
                break;
        }
    }
}
