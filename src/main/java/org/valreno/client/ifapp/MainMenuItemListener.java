/*
 * Maps a tap on the first home menu to an action by row position. Row 0 switches to marketSf and
 * opens the entry page, row 1 calls openMyInfos, row 2 calls openForumPage, and any other row is
 * ignored.
 */
package org.valreno.client.ifapp;

import android.view.View;

import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;

/**
 * 首页面 - 切换菜单事件
 */
final class MainMenuItemListener
implements android.widget.AdapterView.OnItemClickListener
{
    // 外部类对象
    final MainActivity activity;

    /**
     * 首页面 - 切换菜单事件
     * @param outer 外部类
     */
    MainMenuItemListener(final MainActivity outer)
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
            // The market is written to AppState before openEntryPage, so the page opens with it
            // already set.
            case 0:
                // 切换市场
                AppState.currentMarket = PrefKeys.marketSf;
                MainActivity.openEntryPage(activity);
                break;

            case 1:
                // 打开搜索页面
                MainActivity.openMyInfos(activity);
                break;

            case 2:
                // 打开设置页面
                MainActivity.openForumPage(activity);
                break;

            default:
                break;
        }
    }
}
