/*
 * Click handler for the get-password popup: it checks the entered phone number, then posts a
 * GetPWD request signed with a digest of the login name and the pending key. The shared busy flag
 * keeps repeat clicks out while a request is outstanding.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.util.HttpRequest;
import org.valreno.client.util.ToastUtil;

final class WelcomeGetPasswordClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeGetPasswordClickListener(WelcomeActivity act) {
		activity = act;
	}

	public final void onClick(View arg0) {
		// The click is ignored entirely while the busy flag is set by an earlier request.
		if (!AppState.isBusy) {
			AppState.isBusy = true;
			EditText et = (EditText) activity.popupView.findViewById(R.id.login_et_0);
			activity.userName = et.getText().toString();
			// The check uses the trimmed text, so " 12345678901 " passes, but the untrimmed text
			// is what gets sent.
			if (activity.userName.trim().length() != 11) {
				// no request is sent, so allow another attempt
				AppState.isBusy = false;
				ToastUtil.showCenteredToast(activity.getApplicationContext(), "手机号不正确，请重新输入", Toast.LENGTH_SHORT);
			} else {
				activity.progressDialog.show();
				// 发送HTTP请求
				String loginName = activity.userName;
				String token = activity.pendingKey;
				Handler hand = activity.exitHandler;
				String deviceId = loginName;
				// 取单向摘要值
				String digest = RequestBuilder.computeDigestReverse(loginName, token);
				int clientType = RequestBuilder.clientType();
				String[] keys = { "Degist", "DeviceId", "ReqType", "LoginName",
						"ClientType" };
				String[] values = { digest, deviceId, "GetPWD", loginName, String.valueOf(clientType) };
				// Keys and values are paired by index, so both arrays must keep the same order.
				String[][] params = { keys, values };
				String url = AppConfig.serviceUrl;
				HttpRequest.post(url, params, hand);
			}
		}
	}
}
