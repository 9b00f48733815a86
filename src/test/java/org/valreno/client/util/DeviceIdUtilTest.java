/*
 * Checks, under Robolectric, which source DeviceIdUtil.getDeviceId2 takes its id from. Each case
 * changes one source and asserts the result. The shadowed TelephonyManager id is tried first, then
 * the overridden "ro.serialno" property, and AppState.userFlag comes last.
 */
package org.valreno.client.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.valreno.client.config.AppState;

/** The device id sent with Register / GetVerCode: telephony id, else serial, else the login name. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdUtilTest {

    @After
    public void tearDown() {
        // The "ro.serialno" override is static, so it is reset here or it would carry into later
        // tests.
        ShadowSystemProperties.reset();
    }

    @Test
    public void fallsBackToSerialThenToLoginName() {
        // The last fallback: every rejected id and serial below must come back as this number.
        AppState.userFlag = "13800000000";
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
        assertEquals("860000000000001", DeviceIdUtil.getDeviceId2(activity));
        // A blank, a single zero, an all-zero id and "unknown" are each treated as having no
        // telephony id. The message argument names which of them failed.
        for (String blank : new String[] {" ", "0", "000000000000000", "unknown"}) {
            shadowOf(tm).setDeviceId(blank);
            assertEquals(blank, "13800000000", DeviceIdUtil.getDeviceId2(activity));
        }
        // With the telephony id set to null, the next source is the serial, so the overridden
        // "SER123" is returned.
        shadowOf(tm).setDeviceId(null);
        ShadowSystemProperties.override("ro.serialno", "SER123");
        assertEquals("SER123", DeviceIdUtil.getDeviceId2(activity));
        // "unknown" is rejected as a serial just as it is as a telephony id, so the result falls
        // through to userFlag.
        ShadowSystemProperties.override("ro.serialno", "unknown");
        assertEquals("13800000000", DeviceIdUtil.getDeviceId2(activity));
    }
}
