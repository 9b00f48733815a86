/*
 * Runs the welcome screen in Robolectric against the test server. Each test builds WelcomeActivity
 * through welcome(), drives its popups by setting field text and clicking, and reads the outcome
 * from toasts, dialogs, AppState and the app's shared preferences. Each flow is checked up to the
 * server's refusal: a saved login sent at start, a typed login, registration with its SMS-code
 * counter and resend lock, password recovery, and guest entry. setUp clears the AppState fields
 * these flows write, and syncMode, which two tests switch, is saved and restored around each test.
 */
package org.valreno.client.ifapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.util.DateUtil;

/** The welcome screen, log in, register, recover the password, guest; against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeJobsTest {
    /**
     * AppState.syncMode as it was before the test. The recover and guest tests set it to
     * AppConfig.appPackageSa or appPackageAa, and tearDown puts it back so later tests see the
     * original.
     */
    private String syncMode;

    @Before
    public void setUp() throws Exception {
        // Brings up the test server that the screens post to before any activity is built.
        Screens.stub();
        syncMode = AppState.syncMode;
        // A null authCheckInfo is the "nothing sent" mark that
        // registerChecksPhoneCodePasswordAndThreeCodesADay asserts, so a value from an earlier
        // test must not linger.
        AppState.authCheckInfo = null;
        AppState.isBusy = false;
        AppState.userFlag = "";
    }

    @After
    public void tearDown() {
        AppState.syncMode = syncMode;
    }

    @Test
    public void welcomeShowsTheIfButtonsAndSendsASavedLoginSilently() throws Exception {
        WelcomeActivity a = welcome();
        assertTrue(a.getFileStreamPath("sj720.mp4").length() > 0); // splash video copied from res/raw
        assertEquals(View.VISIBLE, a.firstLayout.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_btn).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.register_btn).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.visitor_btn).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.getpwd_btn).getVisibility());
        assertTrue(Screens.texts(a.firstLayout).contains(AppConfig.shortWelcomeMessage.trim()));
        assertEquals("", Screens.dialog()); // no saved login: nothing sent

        // A saved account is the user name and password joined by "--"; welcome() finds it and
        // logs in without a tap, filling userFlag and userSecret.
        prefs().edit().putString(PrefKeys.accountKey, "13800000000--secret").commit();
        WelcomeActivity b = welcome();
        Screens.waitFor(() -> "帐号不存在".equals(Screens.dialog()), 10000);
        assertEquals("13800000000", AppState.userFlag);
        assertEquals("secret", AppState.userSecret);
        assertEquals(-1, AppState.authCheckInfo.getCheckResult());
        // The welcome buttons stay hidden while the silent login is answered, and come back only
        // once the refusal's 确定 is pressed.
        assertEquals(View.GONE, b.firstLayout.getVisibility());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 确定
        // Idling the main looper runs the work that the dialog button posted before its effect is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, b.firstLayout.getVisibility()); // 登录 and 注册 again
        assertEquals(View.VISIBLE, b.findViewById(R.id.login_btn).getVisibility());
        assertEquals(View.VISIBLE, b.findViewById(R.id.register_btn).getVisibility());

        // Only the first "--" splits, so "13800000000----" gives the user 13800000000.
        prefs().edit().putString(PrefKeys.accountKey, "13800000000----").commit(); // the password "--"
        // Cleared so the next assert proves the new start set it again.
        AppState.userFlag = "";
        welcome();
        Screens.waitFor(() -> "帐号不存在".equals(Screens.dialog()), 10000);
        assertEquals("13800000000", AppState.userFlag);
    }

    @Test
    public void loginRefusesEmptyFieldsThenShowsTheStandInsRefusal() throws Exception {
        WelcomeActivity a = welcome();
        Screens.click(a.firstLayout, R.id.login_btn);
        // Tapping 登录 opens the login popup rather than logging in.
        assertFalse(a.loginOk);
        assertTrue(a.popupWindow.isShowing());
        View popup = a.popupView;
        // A name of only a space counts as empty: a toast appears and userFlag keeps
        // AppConfig.visitorUserFlag, so nothing was sent.
        type(popup, R.id.login_et_0, " ");
        type(popup, R.id.login_et_1, "pw1");
        Screens.click(popup, R.id.login_ok_btn);
        assertEquals("用户名/密码不能为空，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(AppConfig.visitorUserFlag, AppState.userFlag); // nothing sent

        type(popup, R.id.login_et_0, "user1");
        Screens.click(popup, R.id.login_ok_btn);
        Screens.waitFor(() -> "帐号不存在".equals(Screens.dialog()), 10000);
        assertEquals("user1", AppState.userFlag);
        assertNull(prefs().getString(PrefKeys.accountKey, null)); // a refused login is not saved
    }

    @Test
    public void registerSendsTheCodeWithTheResendLockThenShowsTheRefusal() throws Exception {
        String today = DateUtil.formatDate(Calendar.getInstance());
        WelcomeActivity a = welcome();
        View popup = registerPopup(a);
        type(popup, R.id.login_et_0, "13800000000");
        // Asking for a code starts the resend lock and records the day's count as "<today>--1"
        // under smsTimesKey before the server answers.
        Screens.click(popup, R.id.vercode_btn);
        assertFalse(a.vercodeBtn.isEnabled()); // ResendCodeTimer
        assertTrue(a.vercodeBtn.getText().toString().endsWith("秒后可重新获取"));
        assertEquals(today + "--1", prefs().getString(PrefKeys.smsTimesKey, ""));
        Screens.waitFor(() -> "验证码发送出现异常，请稍后重试。".equals(ShadowToast.getTextOfLatestToast()), 10000);

        type(popup, R.id.login_et_1, "pw1");
        type(popup, R.id.login_et_2, "123456");
        Screens.click(popup, R.id.register_btn);
        Screens.waitFor(() -> "注册失败，请稍候重试".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // A refused registration leaves checkResult at -2, against -1 for the refused login, and
        // saves no account.
        assertEquals(-2, AppState.authCheckInfo.getCheckResult());
        assertNull(prefs().getString(PrefKeys.accountKey, null));
    }

    @Test
    public void registerChecksPhoneCodePasswordAndThreeCodesADay() throws Exception {
        String today = DateUtil.formatDate(Calendar.getInstance());
        // Two codes were already sent today, so one more is allowed.
        prefs().edit().putString(PrefKeys.smsTimesKey, today + "--2").commit();
        WelcomeActivity a = welcome();
        View popup = registerPopup(a);
        // Ten digits: the code button and the register button each refuse it, with slightly
        // different texts.
        type(popup, R.id.login_et_0, "1380000000");
        Screens.click(popup, R.id.vercode_btn);
        assertEquals("手机号码不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        type(popup, R.id.login_et_2, "123456");
        Screens.click(popup, R.id.register_btn);
        assertEquals("手机号不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        type(popup, R.id.login_et_0, "13800000000");
        type(popup, R.id.login_et_1, " ");
        Screens.click(popup, R.id.register_btn);
        assertEquals("密码不能为空，请重新输入", ShadowToast.getTextOfLatestToast());
        type(popup, R.id.login_et_1, "pw1");
        // A five-digit code is refused with the same message as an empty one.
        type(popup, R.id.login_et_2, "12345");
        Screens.click(popup, R.id.register_btn);
        assertEquals("验证码不能为空，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(AppState.authCheckInfo); // nothing sent

        Screens.click(popup, R.id.vercode_btn); // the third code today is sent
        assertEquals(today + "--3", prefs().getString(PrefKeys.smsTimesKey, ""));
        Screens.waitFor(() -> "验证码发送出现异常，请稍后重试。".equals(ShadowToast.getTextOfLatestToast()), 10000);
        WelcomeActivity b = welcome(); // next start of the day: the counter is read back
        View popup2 = registerPopup(b);
        type(popup2, R.id.login_et_0, "13800000000");
        Screens.click(popup2, R.id.vercode_btn);
        // With "<today>--3" read back, the fourth request is refused by the daily limit of three
        // before anything is sent.
        assertEquals("今日获取验证码次数已达到3次，请明日再试", ShadowToast.getTextOfLatestToast());
        assertTrue(b.vercodeBtn.isEnabled()); // no resend lock: nothing sent
    }

    @Test
    public void recoverPasswordSendsGetPwdAndShowsTheRefusal() throws Exception {
        WelcomeActivity a = welcome();
        // Switched to the appPackageSa flavour before the recover click; performClick fires even
        // though the first test shows getpwd_btn as GONE.
        AppState.syncMode = AppConfig.appPackageSa;
        a.findViewById(R.id.getpwd_btn).performClick();
        Screens.waitFor(() -> a.popupView != null, 10000); // Random -> get_pwd popup
        // pendingKey is filled by the Random request that comes before the popup.
        assertNotNull(a.pendingKey);
        View popup = a.popupView;
        type(popup, R.id.login_et_0, "138");
        Screens.click(popup, R.id.getpwd_btn);
        // A short number is refused locally and leaves isBusy false, so no request is pending.
        assertEquals("手机号不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(AppState.isBusy);
        type(popup, R.id.login_et_0, "13800000000");
        Screens.click(popup, R.id.getpwd_btn);
        Screens.waitFor(() -> "没有找到该用户的密码，请输入正确的用户名。".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(AppState.isBusy); // another try is allowed
        assertTrue(a.popupWindow.isShowing());
    }

    @Test
    public void guestGetsAuthInfoRefusedAndEntersTheMainScreen() throws Exception {
        WelcomeActivity a = welcome();
        // In the appPackageAa flavour, the guest button asks for auth info, then finishes the
        // welcome screen and starts MainActivity.
        AppState.syncMode = AppConfig.appPackageAa;
        a.findViewById(R.id.visitor_btn).performClick();
        Screens.waitFor(() -> a.isFinishing(), 10000);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(-1, AppState.authCheckInfo.getCheckResult()); // the guest has no licence
    }

    private static WelcomeActivity welcome() {
        // setup() runs create, start and resume; idling the main looper then runs the work they
        // posted to the main thread.
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The 注册 button: Random from the stand-in, then the register popup. */
    private static View registerPopup(WelcomeActivity a) throws Exception {
        Screens.click(a.firstLayout, R.id.register_btn);
        // vercodeBtn is set only once the register popup is built, which waits on the Random
        // reply.
        Screens.waitFor(() -> a.vercodeBtn != null, 10000);
        assertNotNull(a.pendingKey);
        return a.popupView;
    }

    private static SharedPreferences prefs() {
        // The app's own preferences, named AppConfig.appName and opened in private mode (0), where
        // accountKey and smsTimesKey live.
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.appName, 0);
    }

    /**
     * Sets the text directly, without key events or focus changes.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }
}
