/*
 * Handles the reply to a password recovery request: it first closes the progress dialog and clears
 * the busy flag so another request can go out, then maps the parsed status code to a toast.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.valreno.client.config.AppState;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.util.ToastUtil;

final class WelcomeLoginHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeLoginHandler(WelcomeActivity act) {
		activity = act;
	}

    @Override
	public final void handleMessage(Message message) {
    	String errMsg;
		try {
			activity.progressDialog.dismiss();
			AppState.isBusy = false;
			if (message.what == 0) {
				String result = message.getData().getString("result");
				int status = JsonParser.parseIntOrDefault(result);
				// Status 0 means the password was sent; the popup is closed only in that case.
				if (status == 0) {
					ToastUtil.showCenteredToast(activity.getApplicationContext(), "密码已发送至您的手机，请注意查收！", Toast.LENGTH_LONG);
					activity.popupWindow.dismiss();
				} else {
					errMsg = "";
					// Codes -100 and -2 share one retry message; any other nonzero status leaves
					// the message as the empty string.
					if (status == -100) {
						errMsg = "找回密码过程中发生异常，请稍后重试";
					} else if (status == -3) {
						errMsg = "该用户没有关联正确的手机号码，请联系QQ群管理员解决。";
					} else if (status == -2) {
						errMsg = "找回密码过程中发生异常，请稍后重试";
					} else if (status == -1) {
						errMsg = "没有找到该用户的密码，请输入正确的用户名。";
					}
					ToastUtil.showCenteredToast(activity.getApplicationContext(), errMsg, Toast.LENGTH_LONG);
				}
			} else {
				// A nonzero what code is passed to the shared error display along with the
				// activity's log tag.
				ErrorHandler.showError(activity.getApplicationContext(), message.what, activity.logTag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
