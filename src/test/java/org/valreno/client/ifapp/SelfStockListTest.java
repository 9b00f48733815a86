package org.valreno.client.ifapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;

/** 沪深A股's 自选股 tab, its quotes and its 管理 mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class SelfStockListTest {
    /**
     * Their order matters: signedIn keeps it, and the move tests assert against it.
     */
    private static final String[] CODES = { "SH600000", "SZ000001", "SH600519" };
    private static int users;

    @After
    public void tearDown() throws Exception {
        Screens.closeGroup();
    }

    /** A login with the HS and JJ markets, as a fresh user whose watch-list on the stand-in holds the codes. */
    static void signedIn(String... codes) throws Exception {
        FuturesListTest.signedInAaBuild("\"0\":\"HS\",\"1\":\"JJ\"");
        AppState.userFlag = "user" + (++users) + "_" + System.nanoTime();
        // Cleared so the app fetches everything again for the new user.
        AppState.selfStockList = null;
        AppState.watchStockList = null;
        AppState.marketList = null;
        AppState.tradeList = null; // the pages' caches, empty in a new process
        AppState.varietyList = null;
        AppState.varietyResult = null;
        // Added last to first, because each add goes to the front; the list ends up in the order
        // given.
        for (int i = codes.length - 1; i >= 0; i--) {
            postAsUser("ReqType=SelfStockMngtNew&Oper=Add&SelfType=HS&Code=" + codes[i]);
        }
    }

    /** Posts a form to the stand-in as the signed-in user; gives its reply. */
    static JSONObject postAsUser(String form) throws Exception {
        // The name is encoded as GBK to match the form's charset in Screens.post.
        return Screens.post(form + "&LoginName=" + URLEncoder.encode(AppState.userFlag, "GBK"));
    }

    /** The codes of the user's watch-list of the type ("HS" or "JJ") as the stand-in keeps it. */
    static List<String> watchList(String type) throws Exception {
        return Screens.codes(postAsUser("ReqType=SelfStockSyncNew&SelfType=" + type).getJSONArray("data"));
    }

    /** Asserts the stand-in's watch-list of the type, given the app's request a moment to land. */
    static void assertWatchList(String type, List<String> want) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s, then asserts once more so a mismatch fails showing both lists.
        while (!watchList(type).equals(want) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(want, watchList(type));
    }

    /** The main screen (whose resume syncs the watch-lists), then the group its grid cell starts. */
    static <T extends Activity> T open(Class<T> type, int cell) throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the main screen's sync of both lists before the group is opened.
        Screens.waitFor(() -> AppState.selfStockList != null && AppState.watchStockList != null, 10000);
        return Screens.startGroup(m, cell, type);
    }

    /** Tab 4 of 沪深A股, once its quotes have arrived. */
    static SelfStockListActivity selfStocks() throws Exception {
        HSStockActivityGroup g = open(HSStockActivityGroup.class, 0);
        // Any other button opens a different tab.
        g.findViewById(R.id.season_btn).performClick(); // the tab buttons' ids are out of order: this is tab 4
        SelfStockListActivity list = Screens.page(g, PrefKeys.hsZxCode);
        // "--" is shown until the quotes arrive.
        Screens.waitFor(() -> !Screens.cellTexts(list.tableView, R.id.rightpartlist, R.id.col2).get(0).equals("--"), 10000);
        return list;
    }

    /** The codes 管理's list shows. */
    private static List<String> shown(SelfStockListActivity list) {
        return Screens.cellTexts(list.touchListView, R.id.touch_list, R.id.label);
    }

    @Test
    public void listShowsTheWatchListWithItsQuotes() throws Exception {
        signedIn(CODES);
        SelfStockListActivity list = selfStocks();
        assertEquals("自选股", Screens.title());
        assertEquals(Screens.shortCodes(Arrays.asList(CODES)), Screens.cellTexts(list.tableView, R.id.leftpartlist, R.id.code));
        List<String> names = Screens.cellTexts(list.tableView, R.id.leftpartlist, R.id.name);
        List<TextView> prices = Screens.cells(list.tableView, R.id.rightpartlist, R.id.col2);
        for (int i = 0; i < CODES.length; i++) {
            JSONObject q = FuturesListTest.ask("SelfStockRtData", CODES[i]);
            assertEquals(q.getString("name"), names.get(i));
            // The price is formatted from its float value with two decimals.
            assertEquals(String.format("%.2f", (float) q.getDouble("newPrice")), prices.get(i).getText().toString());
            // The code is the failure message, so a wrong colour names its row.
            assertEquals(CODES[i], Screens.colour(q, "lastDayPrice"), prices.get(i).getCurrentTextColor());
        }
    }

    @Test
    public void manageMovesRowsUpAndDownOnTheStandIn() throws Exception {
        signedIn(CODES);
        SelfStockListActivity list = selfStocks();
        Screens.click(list, R.id.stock_management);
        // Selects row 1, CODES[1], which btnUp then moves to the top.
        list.touchListView.performItemClick(null, 1, 1);
        Screens.click(list, R.id.btnUp);
        Screens.settle();
        List<String> moved = Arrays.asList(CODES[1], CODES[0], CODES[2]);
        assertWatchList("HS", moved);
        assertEquals(Screens.shortCodes(moved), shown(list));

        Screens.click(list, R.id.btnUp); // the first row: nothing to send
        // Proves nothing was sent.
        assertFalse(AppState.isBusy);
        assertEquals(Screens.shortCodes(moved), shown(list));

        Screens.click(list, R.id.btnDown);
        Screens.settle();
        // Two moves down take CODES[1] from the top to the bottom.
        Screens.click(list, R.id.btnDown);
        Screens.settle();
        List<String> down = Arrays.asList(CODES[0], CODES[2], CODES[1]);
        assertWatchList("HS", down);
        assertEquals(Screens.shortCodes(down), shown(list));
    }

    @Test
    public void manageDeletesByButtonAndByTheRowsConfirmedDelete() throws Exception {
        signedIn(CODES);
        SelfStockListActivity list = selfStocks();
        Screens.click(list, R.id.stock_management);
        // Selects row 0, CODES[0], the row the toast below names.
        list.touchListView.performItemClick(null, 0, 0);
        Screens.click(list, R.id.btnDel);
        Screens.settle();
        assertEquals("<浦发银行>删除自选成功", ShadowToast.getTextOfLatestToast());
        assertWatchList("HS", Arrays.asList(CODES[1], CODES[2]));

        // a tap at the row's right end asks first
        ListView rows = list.touchListView;
        // Waits until the list has laid out again with the two rows left.
        Screens.waitFor(() -> rows.getChildCount() == 2, 5000);
        View row = rows.getChildAt(0);
        // 10 px in from the list's right edge, at the first row's vertical centre.
        float x = rows.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要删除<平安银行>吗?", String.valueOf(shadowOf(d).getMessage()));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("<平安银行>删除自选成功", ShadowToast.getTextOfLatestToast());
        assertWatchList("HS", Arrays.asList(CODES[2]));
        assertEquals(Screens.shortCodes(Arrays.asList(CODES[2])), shown(list));
    }
}
