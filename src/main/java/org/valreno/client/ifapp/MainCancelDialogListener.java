/*
 * Dismisses the home-page dialog whichever button index arrives. The which value is ignored and
 * the page itself is not touched.
 */
package org.valreno.client.ifapp;

/**
 * 首页面 - 取消对话框按钮事件
 */
final class MainCancelDialogListener
implements android.content.DialogInterface.OnClickListener
{
    // 外部类对象
    final MainActivity activity;

    /**
     * 首页面 - 取消对话框按钮事件
     * @param outer 外部类
     */
    MainCancelDialogListener(final MainActivity outer)
    {
        activity = outer;
    }

    /**
     * 触发点击事件
     */
    @Override
    public final void onClick(final android.content.DialogInterface dialog, final int which)
    {
        // 关闭打开的对话框
        dialog.dismiss();
    }
}
