/*
 * Handler that, on a successful response, prints the content and shows a centered "收到响应" toast. On
 * failure it reports the error code.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.util.ToastUtil;

final class TestPageResponseHandler extends Handler {
	final TestPage page;
	
	TestPageResponseHandler(TestPage page) {
		this.page = page;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		int responseCode = msg.what;
		if (responseCode == 0) {
			Bundle bundle = msg.getData();
			String content = bundle.getString("result");
			
			System.out.println("return    str=" + content);
			
			ToastUtil.showCenteredToast(page, "收到响应", Toast.LENGTH_SHORT);
		}
		else {
			// The page itself is passed as the context here, not its application context.
			ErrorHandler.showError(page, responseCode, TestPage.TAG);
		}
		
	}
}
