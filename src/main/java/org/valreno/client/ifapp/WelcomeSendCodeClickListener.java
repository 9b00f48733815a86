/*
 * Click handler that requests an SMS verification code for the entered phone number, up to three
 * per day. After posting the GetVerCode request it starts a resend timer and saves the new daily
 * count to private preferences.
 */
package org.valreno.client.ifapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.util.HttpRequest;
import org.valreno.client.util.ToastUtil;

final class WelcomeSendCodeClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeSendCodeClickListener(WelcomeActivity act) {
		activity = act;
	}

	public final void onClick(View v) {
		// With dailyCount at 3 or more no request is sent; for example, a count of 2 allows one
		// more send, which raises it to 3.
		if (activity.dailyCount >= 3) {
			ToastUtil.showCenteredToast(activity.getApplicationContext(), "今日获取验证码次数已达到3次，请明日再试", Toast.LENGTH_SHORT);
		} else {
			EditText et = (EditText) activity.popupView.findViewById(R.id.login_et_0);
			activity.userName = et.getText().toString();
			if (activity.userName.trim().length() != 11) {
				ToastUtil.showCenteredToast(activity.getApplicationContext(), "手机号码不正确，请重新输入", Toast.LENGTH_SHORT);
			} else {
				// 发送HTTP请求
				String loginName = activity.userName;
				String token = activity.pendingKey;
				Handler hand = activity.noticeHandler;
				// 取单向摘要值
				String deviceId = AppState.lastVarCode;
				// The digest combines the device identifier with the pending key.
				String digest = RequestBuilder.computeDigestReverse(deviceId, token);
				String[] keys = { "Degist", "DeviceId", "ReqType", "LoginName" };
				String[] values = { digest, deviceId, "GetVerCode", loginName };
				String[][] params = { keys, values };
				String url = AppConfig.serviceUrl;
				HttpRequest.post(url, params, hand);
				// A new timer replaces any earlier one held in helper.
				activity.helper = new ResendCodeTimer(activity);
				activity.helper.start();
				// 次数加1，在本地持久化
				activity.dailyCount++;
				SharedPreferences.Editor editor = activity.getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE).edit();
				// The value is stored as the day, two dashes and the count, so the count stays
				// tied to the day it was saved.
				editor.putString(PrefKeys.smsTimesKey, String.valueOf(activity.today) + "--" + String.valueOf(activity.dailyCount));
				editor.commit();
			}
		}
	}
}
