/*
 * Click handler for the register popup: it reads the phone number, password and security code,
 * validates them in that order, and posts a Register request to the service URL with a digest
 * built from the device identifier. The reply goes to the activity's service handler.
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

final class WelcomeRegisterSubmitListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeRegisterSubmitListener(WelcomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		EditText et = (EditText) activity.popupView.findViewById(R.id.login_et_0);
		activity.userName = et.getText().toString();
		et = (EditText) activity.popupView.findViewById(R.id.login_et_1);
		activity.password = et.getText().toString();
		et = (EditText) activity.popupView.findViewById(R.id.login_et_2);
		String securityCode = et.getText().toString();
		// Checks run on trimmed text and stop at the first failure; for example, an 11-character
		// number with a blank password gets only the password toast.
		if (activity.userName.trim().length() != 11) {
			ToastUtil.showCenteredToast(activity.getApplicationContext(), "手机号不正确，请重新输入", Toast.LENGTH_SHORT);
		} else if (activity.password.trim().length() == 0) {
			ToastUtil.showCenteredToast(activity.getApplicationContext(), "密码不能为空，请重新输入", Toast.LENGTH_SHORT);
		} else if (securityCode.trim().length() != 6) {
			ToastUtil.showCenteredToast(activity.getApplicationContext(), "验证码不能为空，请重新输入", Toast.LENGTH_SHORT);
		} else {
			// 发送HTTP请求
			activity.progressDialog.show();
			// The credentials go into shared app state before the post is made.
			AppState.userFlag = activity.userName;
			AppState.userSecret = activity.password;
			String userId = activity.userName;
			String pwd = activity.password;
			String marketName = AppState.selectedMarketName;
			Handler hand = activity.serviceHandler;
			// 取单向摘要值
			String deviceId = AppState.lastVarCode;
			String token = null;
			String digest = RequestBuilder.computeDigest(token, deviceId);
			int clientType = RequestBuilder.clientType();
			String[] keys = { "Degist", "DeviceId", "ReqType", "LoginName",
					"Password", "VerCode", "Version", "ClientType" };
			// Values pair with keys by position, so the market name is sent under the Version key.
			String[] values = { digest, deviceId, "Register", userId, pwd, securityCode, marketName,
					String.valueOf(clientType) };
			String[][] params = { keys, values };
			String url = AppConfig.serviceUrl;
			HttpRequest.post(url, params, hand);
		}
	}
}
