/*
 * Receives the reply to the notification sign-in request, stores the parsed result in the shared
 * app state, and takes a server-supplied query interval when one is given; any other message code
 * is shown to the user as an error.
 */
package org.valreno.client.ifapp.service;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.config.AppState;
import org.valreno.client.model.ItemCount;

/**
 * Handles the verification events from server and stores the returned
 * query interval.
 */
final class AuthHandler extends Handler
{
	final NotificationService service;

	AuthHandler(NotificationService srv)
	{
		super();
		service = srv;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		try
		{
			// A what of 0 marks a successful reply carrying the server text under the "result"
			// key.
			if (msg.what == 0)
			{
				String str = msg.getData().getString("result");
				System.out.println("notifyAuth:     str=" + str);

				ItemCount authCheckInfo = JsonParser.parseVerifyResult(str);	
	
				if(authCheckInfo != null ) {
					
					AppState.authCheckInfo = authCheckInfo.getItem();
					
					//count 不等于“-1”时，赋值此时间间隔给“查询间隔”变量
					if(authCheckInfo.getCount() != -1) {
						// The count is in seconds and is stored in milliseconds, e.g. 30 becomes
						// 30000; a count of -1 keeps the current interval.
						service.queryInterval = authCheckInfo.getCount() * 1000;
					}
				}
			}
			else
			{
				// Non-zero codes go to the shared error display, using the service's context and
				// log tag.
				ErrorHandler.showError(service.getApplicationContext(), msg.what, service.logTag);
			}
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
