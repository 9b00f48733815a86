package org.valreno.client.ifapp;

import android.content.Intent;
import android.view.View;

/**
 * 首页面 - 开户框按钮事件
 */
final class MainOpenAccountListener
implements View.OnClickListener
{
    // 外部类对象
    final MainActivity activity;

    /**
     * 首页面 - 开户框按钮事件
     * @param outer 外部类
     */
    MainOpenAccountListener(final MainActivity outer)
    {
        // Keeps the home page used as the intent context.
        activity = outer;
    }

    /**
     * 触发点击事件
     */
    @Override
    public final void onClick(final View view)
    {
        // 打开开户页面
        Intent intent = new Intent(activity, OpenAccountActivity.class);
        // Starts the account page on top of the home page.
        activity.startActivity(intent);
    }
}
