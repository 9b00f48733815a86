/*
 * Receives the open-account request result and reports it. The loading view shown by the submit
 * listener is hidden first, on every path.
 */
package org.valreno.client.ifapp;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.config.AppState;
import org.valreno.client.util.ToastUtil;

/**
 * Handles the result of the open-account request.
 */
final class OpenAccountResultHandler extends Handler {
    final OpenAccountActivity activity;

    OpenAccountResultHandler(OpenAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        AppState.loadingView.hide();
        if (msg.what == 0) {
            String data = msg.getData().getString("result");
            // A parsed count of 0 counts as success and shows a dialog whose button clears isBusy
            // and closes the screen. Any other count only shows an error toast.
            int count = JsonParser.parseCount(data);
            if (count == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("预约开户信息保存成功！");
                builder.setPositiveButton("确定",
                    new OpenAccountDialogClickListener(this));
                builder.create().show();
            } else {
                ToastUtil.showCenteredToast(activity.getApplicationContext(), "处理中发生异常，请稍后重试！", 0);
            }
        } else {
            // A what other than 0 goes to ErrorHandler together with the activity's tag, which
            // produces the error message.
            ErrorHandler.showError(activity.getApplicationContext(), msg.what,
                activity.tag);
        }
    }
}
