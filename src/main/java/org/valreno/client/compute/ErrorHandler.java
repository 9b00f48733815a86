/*
 * Reports a failed request: it logs the message and code, hides the shared loading view if one is
 * set, and shows a centered toast for codes -1 (network connection failure) and -2 (data request
 * failure).
 */
package org.valreno.client.compute;

import android.content.Context;
import android.util.Log;

import org.valreno.client.config.AppState;
import org.valreno.client.util.ToastUtil;

public final class ErrorHandler {

	private static String TAG = "ErrorMsg";

	public static void showError(Context context, int what,
			String message) {
		Log.d(TAG, "error : " + message + "   what=" + what);
		if (AppState.loadingView != null)
			AppState.loadingView.hide();
		// Any other code is only logged.
		if (what == -1)
			ToastUtil.showCenteredToast(context, "网络连接失败，请检查网络！", 0);
		if (what == -2)
			ToastUtil.showCenteredToast(context, "请求数据失败，请稍后重试", 0);
	}
}
