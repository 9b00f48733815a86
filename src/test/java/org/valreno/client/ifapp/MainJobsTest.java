/*
 * Robolectric tests for MainActivity and the pages it starts: the home grid of each build mode,
 * the trial notice, the update offer and download, the exit confirmation, and the account, forum,
 * docs, help and test pages. Each test sets the static AppState fields, builds the main screen
 * through Screens.mainScreen, clicks a grid cell or button, then takes the queued start intent
 * with started() and often builds the target activity from it. setUp overwrites the AppState
 * fields on every run, while tearDown restores only syncMode, so no test depends on the order they
 * run in. Replies come from the DataServiceStub that Screens.stub() returns; the tests that change
 * its version or time put it back in a finally block.
 */
package org.valreno.client.ifapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.util.DateUtil;

import stubs.DataServiceStub;

/** The main screen behind the login, the update check, exit and the main screen's own pages. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * Value AppState.syncMode had before the test, kept so tearDown can put it back; the other
     * AppState fields are simply overwritten by the next setUp.
     */
    private String syncMode;

    @Before
    public void setUp() throws Exception {
        Screens.stub();
        syncMode = AppState.syncMode;
        // what WelcomeActivity leaves behind for this (if) build
        AppState.syncMode = AppConfig.appPackageIf;
        AppState.application = RuntimeEnvironment.getApplication();
        // The update test expects this to become 2 once an update is offered, so each test starts
        // it back at 1.
        AppState.selectedPosition = 1;
        AppState.selectedMarketName = "1.0";
        // The login name that MyInfosActivity displays and that the open-account request sends as
        // LoginName.
        AppState.userFlag = "13800000000";
        AppState.authCheckInfo = null;
        // Cleared so a submit is not blocked by a flag left set by an earlier test.
        AppState.isBusy = false;
        // Empty, so the test can see the grid click set marketSf and the exit clear it again.
        AppState.currentMarket = "";
    }

    @After
    public void tearDown() {
        AppState.syncMode = syncMode;
    }

    /** Stores the login reply as LoginResultHandler does (the stand-in grants no licence). */
    private static void loggedIn(boolean trier, String validDate) {
        // Builds the reply through JsonParser with checkResult 0 and a single varCodeList entry;
        // for example, loggedIn(false, "2099-01-01") gives a non-trial account whose expiry the
        // MyInfos page shows unchanged.
        AppState.authCheckInfo = JsonParser.parseVerifyInfo("{\"status\":0,\"data\":{\"checkResult\":0,\"isTrier\":" + trier
                + ",\"overTime\":\"\",\"validDate\":\"" + validDate + "\",\"varCodeList\":{\"0\":\"SF\"}}}");
    }

    @Test
    public void ifGridWithTheTrialDaysNotice() throws Exception {
        // The default zone is JVM-wide, so it is saved here and restored in finally.
        TimeZone zone = TimeZone.getDefault();
        MainActivity m;
        try {
            // Fixes the zone so the date formatted here and the app's day count share one
            // calendar: today plus 10 days, written at 00:00:00, must come out as 10 remaining
            // days.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, 10);
            loggedIn(true, new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(c.getTime()));
            m = Screens.mainScreen();
            // Checked inside the try, while GMT+8 is still the default, because the notice appears
            // as the screen is created.
            assertEquals(AppConfig.trialRemainingMessageAlt.replace("XXX", "10"), Screens.dialog());
        } finally {
            TimeZone.setDefault(zone);
        }
        GridView grid = (GridView) m.findViewById(R.id.gridViewHome);
        // The if build shows three cells, with 股指期货 at position 0.
        assertEquals("[股指期货, 我, 学习论坛]", labels(grid).toString());
        assertTrue(grid.getOnItemClickListener() instanceof MainMenuItemListener);
        assertEquals(View.VISIBLE, m.findViewById(R.id.account_btn).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.gifImage).getVisibility());
        assertEquals(AppConfig.contactMessage, ((TextView) m.findViewById(R.id.qq_tv)).getText().toString());

        // Position 0 must start GeneralActivityGroup, set the SF market and finish the main
        // screen.
        grid.performItemClick(null, 0, 0); // 股指期货
        assertEquals(GeneralActivityGroup.class.getName(), started(m).getComponent().getClassName());
        assertEquals(PrefKeys.marketSf, AppState.currentMarket);
        assertTrue(m.isFinishing());
    }

    @Test
    public void saAndAaGridsOpenTheirPages() throws Exception {
        // In sa mode the grid has four cells and a different listener; the loggedIn call below
        // stands for a paid account.
        AppState.syncMode = AppConfig.appPackageSa;
        loggedIn(false, "2099-01-01");
        MainActivity sa = Screens.mainScreen();
        GridView grid = (GridView) sa.findViewById(R.id.gridViewHome);
        assertEquals("[沪深A股, 基金测评, 教程, 我]", labels(grid).toString());
        assertTrue(grid.getOnItemClickListener() instanceof MainSecondMenuListener);
        assertEquals(View.VISIBLE, sa.findViewById(R.id.gifImage).getVisibility());
        assertEquals(AppConfig.studyGroupMessage, ((TextView) sa.findViewById(R.id.qq_tv)).getText().toString());
        // Screens.dialog() returns "" here because a non-trial login raises no notice.
        assertEquals("", Screens.dialog()); // not a trial account: no notice
        assertOpens(grid, 2, DocsPage.class);
        assertOpens(grid, 3, MyInfosActivity.class);

        // Same test, aa mode: the earlier login still holds, and the 开户 button is hidden.
        AppState.syncMode = AppConfig.appPackageAa;
        MainActivity aa = Screens.mainScreen();
        grid = (GridView) aa.findViewById(R.id.gridViewHome);
        assertTrue(grid.getOnItemClickListener() instanceof MainThirdMenuListener);
        assertEquals(View.GONE, aa.findViewById(R.id.account_btn).getVisibility());
        assertOpens(grid, 8, TestPage.class);
        assertOpens(grid, 9, DocsPage.class);
        assertOpens(grid, 10, MyInfosActivity.class);
        // Cell 3 has no page, so the queue of started activities stays empty.
        grid.performItemClick(null, 3, 3); // 港股: no page
        assertNull(shadowOf(aa).getNextStartedActivity());
    }

    @Test
    public void updateIsOfferedForAHigherVersionOnResume() throws Exception {
        DataServiceStub stub = Screens.stub();
        // setup() runs create, start and resume, which starts the first version check.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The check runs on its own thread, so the test waits in real time and then idles the main
        // looper to run whatever that thread posted.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Screens.dialog().contains("发现新版本")); // the stand-in announces this same version
        // Waits until no MainVersionCheckThread is alive, so the resume below starts a fresh check
        // instead of racing the first one.
        Screens.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof MainVersionCheckThread), 5000); // with nothing offered the check ends

        // A 5000-byte package file, which the stub offers as version 2 "2.0".
        File pkg = File.createTempFile("ifapp-2.0", ".apk");
        FileOutputStream out = new FileOutputStream(pkg);
        out.write(new byte[5000]);
        out.close();
        stub.setVersion(2, "2.0", pkg);
        try {
            // Only the pause and resume trigger the new check.
            c.pause().resume();
            Screens.waitFor(() -> Screens.dialog().contains("发现新版本"), 10000);
            assertEquals("当前版本:1.0, 发现新版本:2.0, 是否更新 ？", Screens.dialog());
            assertEquals(2, AppState.selectedPosition); // offered once per process
            File target = new File(Environment.getExternalStorageDirectory(), pkg.getName());
            // A directory created at the download's target path makes the file write fail; the
            // test then expects a new offer dialog, a different instance from the one clicked.
            assertTrue(target.mkdirs()); // a failed write: the update is offered again
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offer
                    && Screens.dialog().contains("发现新版本"), 10000);
            // Removing the directory lets the second attempt write the file, which must end with
            // the same 5000 bytes.
            assertTrue(target.delete());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            MainActivity m = c.get();
            Screens.waitFor(() -> m.isFinishing(), 10000); // downloaded, then the installer
            assertEquals(5000, target.length());
            Intent install = started(m);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            // Puts the stub back to version 1 so later tests get no offer.
            stub.setVersion(1, "1.0", null);
            pkg.delete();
        }
    }

    @Test
    public void backKeyConfirmsThenExitClearsTheLoginState() throws Exception {
        loggedIn(false, "2099-01-01");
        AppState.currentMarket = PrefKeys.marketSf;
        MainActivity m = Screens.mainScreen();
        // Only ACTION_DOWN is dispatched, and that alone must raise the confirmation.
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("您确定要退出吗?", Screens.dialog());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button before checking that the screen finished and
        // the login state was cleared.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(m.isFinishing());
        assertNull(AppState.authCheckInfo);
        assertEquals("", AppState.currentMarket);
    }

    @Test
    public void myInfosShowsTheLoginNameAndExpiry() throws Exception {
        loggedIn(false, "2099-01-01");
        MainActivity m = Screens.mainScreen();
        ((GridView) m.findViewById(R.id.gridViewHome)).performItemClick(null, 1, 1); // 我
        // Built from the intent the grid click started, so the page receives exactly the extras
        // MainActivity put in it.
        Activity p = Robolectric.buildActivity(MyInfosActivity.class, started(m)).setup().get();
        assertEquals("13800000000", ((TextView) p.findViewById(R.id.login_name)).getText().toString());
        assertEquals("2099-01-01", ((TextView) p.findViewById(R.id.valid_date)).getText().toString());
    }

    @Test
    public void forumLoadsTheForumUrl() throws Exception {
        // The default if mode from setUp puts 学习论坛 at position 2.
        MainActivity m = Screens.mainScreen();
        ((GridView) m.findViewById(R.id.gridViewHome)).performItemClick(null, 2, 2); // 学习论坛
        assertEquals(AppConfig.forumUrl, loadedUrl(started(m)));
    }

    @Test
    public void openAccountChecksTheFormAndSendsTheRequest() throws Exception {
        MainActivity m = Screens.mainScreen();
        m.findViewById(R.id.account_btn).performClick();
        OpenAccountActivity o = Robolectric.buildActivity(OpenAccountActivity.class, started(m)).setup().get();
        // The phone is filled but the name is empty, so the name check fires first.
        o.phoneEdit.setText("13800000000");
        Screens.click(o, R.id.commit_btn);
        assertEquals("请输入开户人姓名", ShadowToast.getTextOfLatestToast());
        o.nameEdit.setText("张三");
        // A phone of a single space, with QQ empty, counts as neither given.
        o.phoneEdit.setText(" ");
        Screens.click(o, R.id.commit_btn);
        assertEquals("请至少输入电话或QQ号中的一项", ShadowToast.getTextOfLatestToast());
        // Validation failed before sending, so the busy flag stays clear and a later submit can go
        // through.
        assertFalse(AppState.isBusy); // refused before sending: another submit is allowed

        o.qqEdit.setText("12345678");
        Screens.click(o, R.id.commit_btn);
        // The request is sent off the main thread, so the test waits for the success dialog.
        Screens.waitFor(() -> "预约开户信息保存成功！".equals(Screens.dialog()), 10000);
        // openAccounts() lists every form the stub received, and the last one belongs to this
        // submit. LoginName matches AppState.userFlag rather than the phone field, which held a
        // space at send time.
        List<Map<String, String>> sent = Screens.stub().openAccounts();
        Map<String, String> last = sent.get(sent.size() - 1);
        assertEquals("张三", last.get("Name"));
        assertEquals("12345678", last.get("QQNum"));
        assertEquals("13800000000", last.get("LoginName"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(o.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the pages are told apart by their colour
    @Config(qualifiers = "w120dp") // the page is wider than the screen, so a lift at scroll 0 meets the left edge only
    public void helpZoomAfterAPageTurnScalesTheNewPage() throws Exception {
        // Opens the help viewer on the second image, helpImageIds[1].
        Intent second = new Intent().putExtra("resId", AppConfig.helpImageIds[1]);
        ImageDisplay help = Robolectric.buildActivity(ImageDisplay.class, second).setup().get();
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at x 0 with the scroll at 0 counts as a lift at the left edge, which turns
        // back to page 1.
        help.scrollTouchListener.onTouch(help.scrollView, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("第1页", ShadowToast.getTextOfLatestToast()); // lifted at the left edge: back a page
        help.findViewById(R.id.zoom_in_btn).performClick();
        Bitmap shown = ((BitmapDrawable) help.imageView.getDrawable()).getBitmap();
        Bitmap first = BitmapFactory.decodeResource(help.getResources(), AppConfig.helpImageIds[0]);
        // Zoom in scales the shown page by 5/4; for example, a 400-pixel-wide first image must
        // become 500 wide.
        assertEquals(first.getWidth() * 5 / 4, shown.getWidth());
        // The centre pixels match only if the zoomed bitmap is the first page, which NATIVE
        // graphics mode makes real pixels to compare.
        assertEquals(first.getPixel(first.getWidth() / 2, first.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void docsOpenTheFourAssetPages() throws Exception {
        AppState.syncMode = AppConfig.appPackageSa;
        MainActivity m = Screens.mainScreen();
        ((GridView) m.findViewById(R.id.gridViewHome)).performItemClick(null, 2, 2); // 教程
        DocsPage docs = Robolectric.buildActivity(DocsPage.class, started(m)).setup().get();
        // Each button must open UrlPage on the index.html of the matching asset folder, in the
        // same order.
        int[] buttons = { R.id.sms_btn, R.id.jcp_btn, R.id.jjp_btn, R.id.tgp_btn };
        String[] dirs = { "gpdxw_sms", "gpdxw_jcp", "gpdxw_jjp", "gpdxw_tgp" };
        for (int i = 0; i < 4; i++) {
            Screens.click(docs, buttons[i]);
            String url = loadedUrl(started(docs));
            assertEquals("file:///android_asset/" + dirs[i] + "/index.html", url);
            // Opening the file proves the folder exists in the app's assets; the stream is closed
            // at once.
            RuntimeEnvironment.getApplication().getAssets().open(dirs[i] + "/index.html").close();
        }
    }

    @Test
    public void testPageAsksTomorrowThenTodayForTheFixedStocks() throws Exception {
        // In aa mode, position 8 is 验证, which opens TestPage.
        AppState.syncMode = AppConfig.appPackageAa;
        MainActivity m = Screens.mainScreen();
        ((GridView) m.findViewById(R.id.gridViewHome)).performItemClick(null, 8, 8); // 验证
        TestPage t = Robolectric.buildActivity(TestPage.class, started(m)).setup().get();
        DataServiceStub stub = Screens.stub();
        // Fixes the service clock so the request finds no forecast for either day; the finally
        // block clears it for later tests.
        stub.setTime("20240105160000"); // the stand-in's last session is long past: it has neither day
        try {
            Screens.click(t, R.id.test_hs_forecast_btn);
            Screens.waitFor(() -> Screens.dialog().startsWith("最新预测值"), 10000);
        } finally {
            stub.setTime(null);
        }
        // The expected text lists tomorrow first, then today, both from the device calendar; if
        // today formats as X and tomorrow as Y, it reads "没有 Y、X 两日的预测值".
        Calendar c = Calendar.getInstance();
        String today = DateUtil.formatDate(c);
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals("最新预测值：\n\n没有 " + DateUtil.formatDate(c) + "、" + today + " 两日的预测值", Screens.dialog());
    }

    private static Intent started(Activity a) {
        // getNextStartedActivity removes the intent it returns, so each call gives the next start
        // and returns null once none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertOpens(GridView grid, int position, Class<?> page) {
        grid.performItemClick(null, position, position);
        // The grid's context is the activity that owns it, which is where the started intent is
        // queued.
        assertEquals(page.getName(), started((Activity) grid.getContext()).getComponent().getClassName());
    }

    private static List<String> labels(GridView grid) {
        List<String> out = new ArrayList<String>();
        // Builds each cell with getView and no recycled view, then reads its itemtext label in
        // adapter order.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            out.add(((TextView) cell.findViewById(R.id.itemtext)).getText().toString());
        }
        return out;
    }

    /** Opens UrlPage with the intent and gives the URL its WebView loads. */
    private static String loadedUrl(Intent intent) {
        // Fails early if the intent targets a page other than UrlPage.
        assertEquals(UrlPage.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(UrlPage.class, intent).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.mWebview)).getLastLoadedUrl();
    }
}
