/*
 * Handles the reply to a verification code request. It dismisses the progress dialog and, on what
 * == 0, parses a total from the result. It shows a sent toast or a failure toast; other what
 * values go to ErrorHandler.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.util.ToastUtil;

final class SendCodeResultHandler extends Handler {
		
		final WelcomeActivity activity;

		SendCodeResultHandler(WelcomeActivity welcomeActivity)
		{
			super();
			this.activity = welcomeActivity;
		}
		
		@Override
		public final void handleMessage(Message message)
		{
			try
			{
				this.activity.progressDialog.dismiss();

				if (message.what == 0)
				{
					String result = message.getData().getString("result");

					System.out.println("str=" + result);

					int total = 0;
					total = JsonParser.parseTotal(result);

					// Only a total of 0 counts as sent; any other value, negative or positive,
					// shows the failure toast.
					if (total == 0)
					{
						ToastUtil.showCenteredToast(this.activity.getApplicationContext(), "验证码已发送至您的手机，请注意查收！", 1);
					}
					else
						ToastUtil.showCenteredToast(this.activity.getApplicationContext(), "验证码发送出现异常，请稍后重试。", 1);
				}
				else
				{
					ErrorHandler.showError(this.activity.getApplicationContext(), message.what, this.activity.logTag);
				}
			}
			catch (Exception e)
			{
				// Parse or UI failures are only printed, so no toast appears in that case.
				e.printStackTrace();
			}
		}
}
