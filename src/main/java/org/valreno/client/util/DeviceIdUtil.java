/*
 * Returns the telephony device id. When that is null it reads the system serial property, and when
 * the result is still blank or a listed placeholder it uses AppState.userFlag.
 */
package org.valreno.client.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import org.valreno.client.config.AppState;

public final class DeviceIdUtil {

    public static String getDeviceId2(Activity context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceid = tm.getDeviceId();
        if (null == deviceid) {
            try {
                // android.os.SystemProperties is reached by reflection. Any failure is printed and
                // leaves deviceid null, which the check below replaces with the fallback.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                deviceid = (String) (get.invoke(c, "ro.serialno"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The null test has to come first because the later tests dereference deviceid.
        if (null == deviceid || deviceid.trim().length() == 0 || deviceid.equals("0") || deviceid.equals("000000000000000") ||
                deviceid.equalsIgnoreCase("Unknown")) {
            deviceid = AppState.userFlag;
        }
        return deviceid;
    }
}
