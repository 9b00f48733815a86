/*
 * Counts down 182 seconds in one-second ticks after a verification code request. Each tick
 * disables the button and shows the seconds left; on finish the button is enabled again with retry
 * text.
 */
package org.valreno.client.ifapp;

import android.os.CountDownTimer;

final class ResendCodeTimer extends CountDownTimer
{
	final WelcomeActivity activity;

	public ResendCodeTimer(WelcomeActivity paramActivity)
	{
		super(182000L, 1000L);
		this.activity = paramActivity;
	}

	@Override
	public final void onFinish()
	{
		activity.vercodeBtn.setText("重新获取验证码");
		activity.vercodeBtn.setClickable(true);
		activity.vercodeBtn.setEnabled(true);
	}

	@Override
	public final void onTick(long millisUntilFinished)
	{
		activity.vercodeBtn.setClickable(false);
		activity.vercodeBtn.setEnabled(false);
		// Integer division drops the fraction; for example, 181500 ms shows 181.
		activity.vercodeBtn.setText(millisUntilFinished / 1000L + "秒后可重新获取");
	}
}
