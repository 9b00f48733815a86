/*
 * For message 0, shows a toast whose text depends on activity.settingNote, which the save listener
 * sets before it submits. The values add, update and delete each have their own text. Any other
 * settingNote gives an empty message, and other what values show nothing.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.util.ToastUtil;

final class NotifiedStockToastHandler extends Handler {
    final NotifiedStockSetupActivity activity;

    NotifiedStockToastHandler(NotifiedStockSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (msg.what == 0) {
            String message = "";
            if (activity.settingNote.equalsIgnoreCase("add")) {
                message = "添加提醒股成功";
            }
            if (activity.settingNote.equalsIgnoreCase("update")) {
                message = "修改提醒股设置成功";
            }
            if (activity.settingNote.equalsIgnoreCase("delete")) {
                message = "删除提醒股成功";
            }
            ToastUtil.showCenteredToast(activity.getApplicationContext(), message, 0);
        }
    }
}
