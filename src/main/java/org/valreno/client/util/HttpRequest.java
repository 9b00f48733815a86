/*
 * Sends a form POST by starting a RequestThread that reports back through the given handler. A
 * null handler means no request is sent. maxRetryCount sets how many one-second network checks
 * that thread makes.
 */
package org.valreno.client.util;

import android.os.Handler;

public final class HttpRequest {
    private static String TAG = "HttpRequest";

    static int maxRetryCount = 5;

    public static void post(String url, String[][] paras, Handler handler) {
        if (handler != null) {
            new RequestThread(handler, url, paras).start();
        }
    }
}
