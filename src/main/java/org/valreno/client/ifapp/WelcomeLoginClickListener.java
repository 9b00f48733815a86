/*
 * Click handler for the login popup: it reads the user name and password fields, rejects blank
 * entries with a toast, and otherwise shows progress and sends a login request whose reply goes to
 * the activity's check handler.
 */
package org.valreno.client.ifapp;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.valreno.client.config.AppState;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.util.ToastUtil;

final class WelcomeLoginClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeLoginClickListener(WelcomeActivity act) {
		activity = act;
	}

	public final void onClick(View arg0) {
		EditText et = (EditText) activity.popupView.findViewById(R.id.login_et_0);
		et.showContextMenu();
		activity.userName = et.getText().toString();
		et = (EditText) activity.popupView.findViewById(R.id.login_et_1);
		activity.password = et.getText().toString();
		if (activity.userName.trim().length() == 0 || activity.password.trim().length() == 0) {
			ToastUtil.showCenteredToast(activity.getApplicationContext(), "用户名/密码不能为空，请重新输入", Toast.LENGTH_SHORT);
		} else {
			activity.progressDialog.show();
			// The credentials are written to shared app state before the request is sent, so they
			// are already set whatever the login reply turns out to be.
			AppState.userFlag = activity.userName;
			AppState.userSecret = activity.password;
			RequestBuilder.requestLogin(activity.userName, activity.password, AppState.selectedMarketName,
					activity.checkHandler);
		}
	}
}
