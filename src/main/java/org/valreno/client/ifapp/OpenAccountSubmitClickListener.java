/*
 * Checks the open-account form and posts it to AppConfig.serviceUrl, and the reply goes to the
 * activity's resultHandler. A name is required, and at least one of phone or QQ must not be blank.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.view.View;

import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.util.HttpRequest;
import org.valreno.client.util.ToastUtil;

final class OpenAccountSubmitClickListener implements View.OnClickListener {
    final OpenAccountActivity activity;

    OpenAccountSubmitClickListener(OpenAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // isBusy blocks a second submit while one is pending. Every early return below clears
        // it again so the user can retry.
        if (AppState.isBusy) {
            return;
        } else {
            AppState.isBusy = true;
        }
        // The field values are stored on the activity before they are checked, so they hold the
        // last attempt even when it is rejected.
        activity.name = activity.nameEdit.getText().toString();
        activity.phone = activity.phoneEdit.getText().toString();
        activity.qq = activity.qqEdit.getText().toString();

        System.out.println("name=" + activity.name + "  phoneNum=" + activity.phone + "  qqNum="
            + activity.qq);

        if (null == activity.name || activity.name.trim().length() == 0) {
            AppState.isBusy = false;
            ToastUtil.showCenteredToast(activity.getApplicationContext(), "请输入开户人姓名", 0);
            return;
        }
        // Blank means empty after trim, so a phone number made only of spaces counts as missing.
        if ((null == activity.phone || activity.phone.trim().length() == 0)
            && (null == activity.qq || activity.qq.trim().length() == 0)) {
            AppState.isBusy = false;
            ToastUtil.showCenteredToast(activity.getApplicationContext(), "请至少输入电话或QQ号中的一项", 0);
            return;
        }
        AppState.loadingView.show();
        String name = activity.name;
        String phone = activity.phone;
        String qq = activity.qq;
        Handler handler = activity.resultHandler;
        // The digest is computed from null and userFlag. userFlag is also sent as both DeviceId
        // and LoginName.
        String digest = RequestBuilder.computeDigest(null, AppState.userFlag);
        // params has two parallel rows: row 0 holds the keys and row 1 the values at the same
        // positions. Both rows must keep the same order and length.
        String[][] params = {{"Degist", "DeviceId", "ReqType", "Name", "PhoneNum", "QQNum", "LoginName"},
            {digest, AppState.userFlag, "OpenAccount", name, phone, qq, AppState.userFlag}};
        System.out.println(digest + "   " + AppState.userFlag + "    " + name + "   " + phone + "   " + qq);
        HttpRequest.post(AppConfig.serviceUrl, params, handler);
    }
}
