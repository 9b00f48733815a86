/*
 * Click handler for registration that warns when no device identifier is known and then requests a
 * random value for the activity's auth handler.
 */
package org.valreno.client.ifapp;

import android.app.AlertDialog;
import android.view.View;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.compute.RequestBuilder;

final class WelcomeRegisterClickListener implements View.OnClickListener {
	final WelcomeActivity activity;

	WelcomeRegisterClickListener(WelcomeActivity act) {
		activity = act;
	}

	public final void onClick(View arg0) {
		// The warning applies in only one sync mode; the random-value request below is sent
		// whether or not the dialog was shown.
		if (AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageIf)) {
			if (AppState.lastVarCode == null || AppState.lastVarCode.length() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("请允许本应用读取终端标识，否则无法注册账号");
				builder.setPositiveButton("确定", new RegisterDialogDismissListener(this));
				builder.create().show();
			}
		}
		RequestBuilder.requestRandom(activity.authHandler);
	}
}
