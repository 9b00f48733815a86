/*
 * Checks that a successful login starts NotificationService, and that its polling thread raises
 * exactly one price alert, only once authorization is in memory. DeviceClock shadows DateUtil's
 * clock methods with a fixed weekday 10:30 in GMT+8, and instrumentedPackages lets that shadow
 * reach org.valreno.util. The test registers a buy alert at the day's low on the test server, then
 * feeds the login reply to WelcomeActivity by hand. Next it restarts the service with no login
 * info and steps the polling thread with passPause between checks. tearDown clears the AppState
 * fields the thread reads, plus the server's time.
 */
package org.valreno.client.ifapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Message;

import java.time.DayOfWeek;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.ifapp.service.NotificationService;
import org.valreno.util.DateUtil;

/** A login that succeeds starts the price-alert service, which polls the stand-in in the trading window. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotificationServiceTest.DeviceClock.class, instrumentedPackages = "org.valreno.util")
public class NotificationServiceTest {
    /**
     * A login reply with status 0, checkResult 0, a far validDate and the single market HS. It
     * goes to checkHandler and is later parsed back into AppState.authCheckInfo.
     */
    private static final String LOGIN_OK = "{\"status\":0,\"data\":{\"checkResult\":0,\"isTrier\":false,"
            + "\"overTime\":\"\",\"validDate\":\"2099-01-01\",\"varCodeList\":{\"0\":\"HS\"}}}";

    /** The device clock: a device in GMT+8 at 10:30 on the last weekday, inside the trading window. */
    @Implements(DateUtil.class)
    public static class DeviceClock {
        /**
         * NOW is set once when the class loads and all three shadow methods read it, so the time
         * does not move during a run.
         */
        static final Calendar NOW = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));

        static {
            // This starts from yesterday in GMT+8 at 10:30:00. On a Monday that gives Sunday,
            // which the loop moves back through Saturday to Friday.
            ZonedDateTime t = ZonedDateTime.now(ZoneOffset.ofHours(8)).minusDays(1).withHour(10).withMinute(30).withSecond(0);
            while (t.getDayOfWeek() == DayOfWeek.SATURDAY || t.getDayOfWeek() == DayOfWeek.SUNDAY) {
                t = t.minusDays(1);
            }
            NOW.setTimeInMillis(t.toInstant().toEpochMilli());
        }

        @Implementation
        protected static String getDateInTimeZone(String timeZone) {
            // The result is 14 digits (year, month, day, hour, minute, second) in NOW's own zone.
            // The timeZone argument is not used.
            return String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS", NOW); // a GMT+8 device: the same zone
        }

        @Implementation
        protected static String getNowTimestamp() {
            return getDateInTimeZone("GMT+8");
        }

        @Implementation
        protected static boolean isWeekend() {
            // This is always false, because the static block stepped NOW off Saturday and Sunday.
            int day = NOW.get(Calendar.DAY_OF_WEEK);
            return day == Calendar.SUNDAY || day == Calendar.SATURDAY;
        }
    }

    @After
    public void tearDown() throws Exception {
        AppState.marketList = null; // the polling thread idles from its next turn
        // Clearing the login info and the server clock keeps the next test from starting signed in
        // or on this fixed time.
        AppState.authCheckInfo = null;
        Screens.stub().setTime(null);
    }

    @Test
    public void loginStartsTheServiceWhichAlertsOnceWhenTheDaysLowReachesTheBuyPrice() throws Exception {
        // The server gets the same 14-digit timestamp that the shadowed DateUtil gives the app.
        Screens.stub().setTime(DeviceClock.getNowTimestamp());
        // The day's low from the server's quote becomes the buy price, so the low already reaches
        // it when the service polls.
        String low = FuturesListTest.ask("RealtimeData", "SH600000").getString("minPrice");
        Screens.post("ReqType=NotifyStockMngt&Oper=add&Market=HS&LoginName=13800000000&Code=SH600000&BuyPrice=" + low + "&SellPrice=-2");
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(AppConfig.appName, 0).edit().putString(PrefKeys.accountKey, "13800000000--secret").commit();

        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // syncMode is set before the reply is handled. The message carries LOGIN_OK under "result"
        // and is handled at once on this thread.
        AppState.syncMode = AppConfig.appPackageAa;
        Message reply = a.checkHandler.obtainMessage(0);
        reply.getData().putString("result", LOGIN_OK);
        a.checkHandler.handleMessage(reply);
        Screens.waitFor(() -> shadowOf(app).peekNextStartedService() != null, 5000);
        Intent intent = shadowOf(app).getNextStartedService();
        // resolveService maps the started intent to its component, and that component must be
        // NotificationService.
        assertEquals(NotificationService.class.getName(), app.getPackageManager().resolveService(intent, 0).serviceInfo.name);

        AppState.authCheckInfo = null; // a later start of the service, without the login in memory
        // Only create() runs here. startCommand follows once marketList has been filled.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, intent).create();
        Screens.waitFor(() -> !AppState.marketList.isEmpty(), 5000); // NotifyStockSync
        service.startCommand(0, 1);
        Screens.waitFor(() -> AppState.authCheckInfo != null, 5000);
        // A result of -1 means the server refused NotifyAuth. Without authorization the thread
        // must not query, so currentStock stays null and no notification exists.
        assertEquals(-1, AppState.authCheckInfo.getCheckResult()); // NotifyAuth refused
        passPause();
        assertNull(ReflectionHelpers.getField(service.get(), "currentStock")); // no NotiQuery
        assertTrue(notifications().isEmpty());

        AppState.authCheckInfo = JsonParser.parseVerifyInfo(LOGIN_OK); // as a successful login leaves it
        passPause();
        Screens.waitFor(() -> !notifications().isEmpty(), 10000);
        passPause(); // the next turn asks again: still one notification
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        // The low is printed through Float.parseFloat so the text matches how the app formats the
        // float.
        assertEquals("浦发银行：达到自定义买点价格，最低价：" + Float.parseFloat(low), shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Lets NotifyThread's current pause pass (its sleep ends on an interrupt), then its turn run. */
    private static void passPause() throws Exception {
        // The test holds no reference to the polling thread, so it finds the thread by class name.
        // Every such thread is interrupted, including one left from the earlier start.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getSimpleName().equals("NotifyThread")) {
                t.interrupt();
            }
        }
        // Waits a real second while pumping the main looper, so the woken thread has time to run
        // its turn and post its notification.
        long end = System.currentTimeMillis() + 1000;
        Screens.waitFor(() -> System.currentTimeMillis() > end, 5000);
    }

    private static List<Notification> notifications() {
        // Returns every notification posted so far, including ones from earlier turns, which is
        // what lets the size check catch a repeat.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }
}
