/*
 * Handles the login reply on the welcome screen. It dismisses the progress dialog, stores the
 * parsed check result in AppState.authCheckInfo and sets the list limit. On result 0 it may post
 * to retryHandler and calls onLoginSuccess. Negative codes either open the trial notice dialog or
 * show an alert whose button returns to the welcome buttons. Non-zero what values go to
 * ErrorHandler.
 */
package org.valreno.client.ifapp;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;

final class LoginResultHandler extends Handler
{
	
	final WelcomeActivity activity;

	LoginResultHandler(WelcomeActivity welcomeActivity)
	{
		super();
		this.activity = welcomeActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		try {
			this.activity.progressDialog.dismiss();
			if (message.what == 0) {
				String result = message.getData().getString("result");
				this.activity.pendingAlert = JsonParser.parseVerifyInfo(result);
				AppState.authCheckInfo = this.activity.pendingAlert;
				
				System.out.println(this.activity.logTag + "：         StaticVariable.authCheckInfo=" + AppState.authCheckInfo.toJson());
				
				// The limit used by the add listener: 50 entries for trial users and 100
				// otherwise.
				if(AppState.authCheckInfo.isTrier())
					AppState.currentIndex = 50;
				else
					AppState.currentIndex = 100;
				
				int resultCode = this.activity.pendingAlert.getCheckResult();
				if (resultCode == 0) {
					// The retry message is skipped only when syncMode equals appPackageIf.
					if(!AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageIf))
						this.activity.retryHandler.sendEmptyMessage(0);
					WelcomeActivity.onLoginSuccess(activity);
					return;
				}
				// A code not listed below leaves the prompt empty, so the alert still appears with
				// no text.
				String prompt = "";
				if (resultCode == -1) {
					prompt = "帐号不存在";
				}
				if (resultCode == -2) {
					prompt = "帐号状态无效";
					// Trial users in the If, Sa or Us packages get the notice dialog in place of
					// the alert; the same rule applies to code -4.
					if(AppState.authCheckInfo.isTrier() && 
							(AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageIf)||AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageSa)||AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageUs)))
					{
						WelcomeActivity.showAuthNoticeDialog(activity);
						return;
					}
				}
				if (resultCode == -3) {
					prompt = "用户名/密码不匹配";
				}
				if (resultCode == -4) {
					prompt = "帐号过期，请续费";
					if(AppState.authCheckInfo.isTrier() && 
							(AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageIf)|| AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageSa)||AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageUs)))
					{
						WelcomeActivity.showAuthNoticeDialog(activity);
						return;
					}
				}
				if (resultCode == -5) {
					prompt = "以\"" + this.activity.userName + "\"登陆的手机已达到许可数量，请稍后重试或以其它账号登陆";
				}
				if (resultCode == -100) {
					prompt = "发生未知错误";
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
				builder.setMessage(prompt);
				builder.setPositiveButton("确定", new DismissDialogListener(LoginResultHandler.this));
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				ErrorHandler.showError(this.activity.getApplicationContext(), message.what, this.activity.logTag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
