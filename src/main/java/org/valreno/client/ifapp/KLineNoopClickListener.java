package org.valreno.client.ifapp;

import android.view.View;

/**
 * K线页面 - 按钮空操作
 */
final class KLineNoopClickListener
implements View.OnClickListener
{
    // 外部类对象
    final KLineActivity_H activity;

    /**
     * K线页面 - 按钮空操作
     * @param outer 外部类
     */
    KLineNoopClickListener(final KLineActivity_H outer)
    {
        // Kept only so the constructor matches the other listeners; onClick does nothing, which
        // swallows clicks on the view.
        activity = outer;
    }

    /**
     * 触发点击事件（空操作）
     */
    @Override
    public final void onClick(final View view) {}
}
