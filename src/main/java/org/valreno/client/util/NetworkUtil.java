/*
 * Reports whether any network interface known to ConnectivityManager is marked available. A
 * missing service or a null list gives false. RequestThread polls this before sending each
 * request.
 */
package org.valreno.client.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public final class NetworkUtil {
    private static String TAG = "NetWorkUtil";

    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            Log.w(TAG, "无法获得ConnectivityManager");
        } else {
            NetworkInfo[] info = connManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // Stops at the first available interface. "Available" is not the same as
                    // "connected", so a later request can still fail.
                    if (info[i].isAvailable()) {
                        isAvailable = true;
                        break;
                    }
                }
            }
        }
        return isAvailable;
    }
}
