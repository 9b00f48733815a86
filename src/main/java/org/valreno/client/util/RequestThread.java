/*
 * Runs one HTTP form POST off the UI thread and delivers the outcome as a Message to the handler
 * it was built with, so the reply is processed on that handler's looper. It first waits for a
 * network, using the application context from AppState, then calls HttpUtil.postForm and maps the
 * reply text to a message code.
 */
package org.valreno.client.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.config.AppState;
import org.valreno.util.HttpUtil;

final class RequestThread extends Thread {
    private final Handler handler;

    private final String url;

    private final String[][] params;

    RequestThread(Handler handler, String url, String params[][]) {
        this.handler = handler;
        this.url = url;
        this.params = params;
    }

    /**
     * Waits up to maxRetryCount seconds for a network, then posts one message: -1 for no network or a failed request,
     * -2 or -3 when the server returns that text, 0 with "result" data otherwise.
     */
    @Override
    public final void run() {
        try {
            int rc = 0;
            // With maxRetryCount at 5, the loop checks up to five times and sleeps one second
            // after each failed check. rc ends below 5 only when a check succeeded, which the test
            // below relies on.
            while (rc < HttpRequest.maxRetryCount) {
                Context c = AppState.application.getApplicationContext();
                if (NetworkUtil.isNetworkAvailable(c))
                    break;
                ++rc;
                sleep(1000);
            }
            Bundle b = new Bundle();
            // The message is obtained before the request so that every path below sends exactly
            // one message.
            Message msg = handler.obtainMessage();
            if (rc >= HttpRequest.maxRetryCount) {
                msg.what = -1;
            } else {
                String data = HttpUtil.postForm(url, params);
                if (data.equals("-2")) {
                    msg.what = -2;
                } else if (data.equals("-3")) {
                    msg.what = -3;
                } else {
                    // An empty reply sends the message with what still 0 and no "result" data, so
                    // receivers reading "result" get null.
                    if (data.equals("")) {
                    } else {
                        msg.what = 0;
                        b.putString("result", data);
                        msg.setData(b);
                    }
                }
            }
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(-1);
        }
    }
}
