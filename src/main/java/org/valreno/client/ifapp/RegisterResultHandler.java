/*
 * Handles the registration reply on the welcome screen. It dismisses the progress dialog, stores
 * the parsed status in AppState.authCheckInfo and sets the list limit. On result 0 it calls
 * onRegisterSuccess. Failures open the trial-expired dialog or hide the second layout and show a
 * toast. Non-zero what values go to ErrorHandler.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.util.ToastUtil;

final class RegisterResultHandler extends Handler
{
	
	final WelcomeActivity activity;

	RegisterResultHandler(WelcomeActivity welcomeActivity)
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
				
				System.out.println("registerHandler   str=" + result);
				
				this.activity.pendingAlert = JsonParser.parseVerifyStatus(result);
				AppState.authCheckInfo = this.activity.pendingAlert;
				// The same limit rule as login: 50 for trial users and 100 otherwise.
				if(AppState.authCheckInfo.isTrier())
					AppState.currentIndex = 50;
				else
					AppState.currentIndex = 100;
				
				int resultCode = this.activity.pendingAlert.getCheckResult();
				String prompt = "";
				if (resultCode == 0) {
					WelcomeActivity.onRegisterSuccess(this.activity);
				} else {
					if (resultCode == -1) {
						prompt = "用户名已存在，请重新注册";
					}
					if (resultCode == -2) {
						prompt = "注册失败，请稍候重试";
					}
					// Code -3 opens the dialog only in the If, Sa or Us packages; elsewhere it
					// falls into the toast branch with an empty prompt.
					if(resultCode == -3 && 
							(AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageIf)||AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageSa)||AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageUs)))
					{
						WelcomeActivity.showTrialExpiredDialog(activity, resultCode);
					}
					else
					{
						if (resultCode == -4) {	
							prompt = "验证码不正确，请重新输入";
						}
						// The second layout is hidden before hideSecondLayout runs, and only when
						// it is visible.
						if(this.activity.secondLayout.getVisibility() == View.VISIBLE){
							this.activity.secondLayout.setVisibility(View.GONE);
							WelcomeActivity.hideSecondLayout(activity);
						}
						ToastUtil.showCenteredToast(this.activity.getApplicationContext(), prompt, 1);
					}
				}
			} else {
				ErrorHandler.showError(this.activity.getApplicationContext(), message.what, this.activity.logTag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
