package org.valreno.client.ifapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;

/** Issue 10, job 6: 沪深A股's 自选股 tab, its quotes and its 管理 mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class SelfStockListTest {
    private static final String[] CODES = { "SH600000", "SZ000001", "SH600519" };
    private static ActivityController<? extends Activity> group;
    private static int users;

    @After
    public void tearDown() throws Exception {
        close();
    }

    /** Pauses the open group and lets replies in flight land (as FuturesListTest.closeFutures). */
    static void close() throws Exception {
        if (group != null) {
            group.pause();
            group = null;
            long end = System.currentTimeMillis() + 2000;
            Screens.waitFor(() -> System.currentTimeMillis() > end, 5000);
        }
        Screens.stub().setTime(null);
    }

    /** A login with the HS and JJ markets, as a fresh user whose watch-list on the stand-in holds the codes. */
    static void signedIn(String... codes) throws Exception {
        FuturesListTest.signedIn("\"0\":\"HS\",\"1\":\"JJ\"");
        AppState.syncMode = AppConfig.appPackageAa;
        AppState.currentIndex = AppState.authCheckInfo.isTrier() ? 50 : 100;
        AppState.userFlag = "user" + (++users) + "_" + System.nanoTime();
        AppState.selfStockList = null;
        AppState.watchStockList = null;
        AppState.marketList = null;
        AppState.tradeList = null; // the pages' caches, empty in a new process
        AppState.varietyList = null;
        AppState.varietyResult = null;
        for (int i = codes.length - 1; i >= 0; i--) {
            post("ReqType=SelfStockMngtNew&Oper=Add&SelfType=HS&Code=" + codes[i]);
        }
    }

    /** Posts a form to the stand-in as the signed-in user; gives its reply. */
    static JSONObject post(String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Screens.stub().getUrl()).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write((form + "&LoginName=" + URLEncoder.encode(AppState.userFlag, "GBK")).getBytes("GBK"));
        out.close();
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "GBK"));
    }

    /** The codes of the user's watch-list of the type ("HS" or "JJ") as the stand-in keeps it. */
    static List<String> watchList(String type) throws Exception {
        JSONArray a = post("ReqType=SelfStockSyncNew&SelfType=" + type).getJSONArray("data");
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getJSONObject(i).getString("code"));
        }
        return out;
    }

    /** Asserts the stand-in's watch-list of the type, given the app's request a moment to land. */
    static void assertWatchList(String type, List<String> want) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!watchList(type).equals(want) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(want, watchList(type));
    }

    /** The main screen (whose resume syncs the watch-lists), then the group its grid cell starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Class<T> type, int cell) throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.waitFor(() -> AppState.selfStockList != null && AppState.watchStockList != null, 10000);
        ((GridView) m.findViewById(R.id.gridViewHome)).performItemClick(null, cell, cell);
        ActivityController<T> c = Robolectric.buildActivity(type, shadowOf(m).getNextStartedActivity()).setup();
        group = c;
        return c.get();
    }

    /** The page the group (or a group inside it) shows under the id, its parent set as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T page(android.app.ActivityGroup g, String id) {
        Activity a = g.getLocalActivityManager().getActivity(id);
        shadowOf(a).setParent(g);
        return (T) a;
    }

    /** Runs the looper until no request is in flight (the spinner's flag is down). */
    static void settle() throws Exception {
        Screens.waitFor(() -> !AppState.isLoggedIn, 10000);
    }

    /** Tab 4 of 沪深A股, once its quotes have arrived. */
    static SelfStockListActivity selfStocks() throws Exception {
        HSStockActivityGroup g = open(HSStockActivityGroup.class, 0);
        g.findViewById(R.id.season_btn).performClick(); // the tab buttons' ids are out of order: this is tab 4
        SelfStockListActivity list = page(g, PrefKeys.hsZxCode);
        Screens.waitFor(() -> !cells(list.tableView, R.id.rightpartlist, R.id.col2).get(0).equals("--"), 10000);
        return list;
    }

    static List<TextView> views(View root, int listId, int cellId) {
        ListView lv = (ListView) root.findViewById(listId);
        ListAdapter a = lv.getAdapter();
        List<TextView> out = new ArrayList<TextView>();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add((TextView) a.getView(i, null, lv).findViewById(cellId));
        }
        return out;
    }

    static List<String> cells(View root, int listId, int cellId) {
        List<String> out = new ArrayList<String>();
        for (TextView t : views(root, listId, cellId)) {
            out.add(t.getText().toString());
        }
        return out;
    }

    /** The codes 管理's list shows. */
    private static List<String> shown(SelfStockListActivity list) {
        return cells(list.touchListView, R.id.touch_list, R.id.label);
    }

    private static List<String> shortCodes(List<String> codes) {
        List<String> out = new ArrayList<String>();
        for (String c : codes) {
            out.add(c.substring(2));
        }
        return out;
    }

    static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsTheWatchListWithItsQuotes() throws Exception {
        signedIn(CODES);
        SelfStockListActivity list = selfStocks();
        assertEquals("自选股", ((TextView) AppState.titleBar.findViewById(R.id.titleName)).getText().toString());
        assertEquals(shortCodes(Arrays.asList(CODES)), cells(list.tableView, R.id.leftpartlist, R.id.code));
        List<String> names = cells(list.tableView, R.id.leftpartlist, R.id.name);
        List<TextView> prices = views(list.tableView, R.id.rightpartlist, R.id.col2);
        for (int i = 0; i < CODES.length; i++) {
            JSONObject q = FuturesListTest.ask("SelfStockRtData", CODES[i]);
            float now = (float) q.getDouble("newPrice"), base = (float) q.getDouble("lastDayPrice");
            assertEquals(q.getString("name"), names.get(i));
            assertEquals(String.format("%.2f", now), prices.get(i).getText().toString());
            assertEquals(CODES[i], now > base ? Color.RED : now == base ? Color.WHITE : Color.GREEN,
                    prices.get(i).getCurrentTextColor());
        }
    }

    @Test
    public void manageMovesRowsUpAndDownOnTheStandIn() throws Exception {
        signedIn(CODES);
        SelfStockListActivity list = selfStocks();
        click(list, R.id.stock_management);
        list.touchListView.performItemClick(null, 1, 1);
        click(list, R.id.btnUp);
        settle();
        List<String> moved = Arrays.asList(CODES[1], CODES[0], CODES[2]);
        assertWatchList("HS", moved);
        assertEquals(shortCodes(moved), shown(list));

        click(list, R.id.btnUp); // the first row: nothing to send
        assertFalse(AppState.isLoggedIn);
        assertEquals(shortCodes(moved), shown(list));

        click(list, R.id.btnDown);
        settle();
        click(list, R.id.btnDown);
        settle();
        List<String> down = Arrays.asList(CODES[0], CODES[2], CODES[1]);
        assertWatchList("HS", down);
        assertEquals(shortCodes(down), shown(list));
    }

    @Test
    public void manageDeletesByButtonAndByTheRowsConfirmedDelete() throws Exception {
        signedIn(CODES);
        SelfStockListActivity list = selfStocks();
        click(list, R.id.stock_management);
        list.touchListView.performItemClick(null, 0, 0);
        click(list, R.id.btnDel);
        settle();
        assertEquals("<浦发银行>删除自选成功", ShadowToast.getTextOfLatestToast());
        assertWatchList("HS", Arrays.asList(CODES[1], CODES[2]));

        // a tap at the row's right end asks first
        ListView rows = list.touchListView;
        Screens.waitFor(() -> rows.getChildCount() == 2, 5000);
        View row = rows.getChildAt(0);
        float x = rows.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要删除<平安银行>吗?", String.valueOf(shadowOf(d).getMessage()));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("<平安银行>删除自选成功", ShadowToast.getTextOfLatestToast());
        assertWatchList("HS", Arrays.asList(CODES[2]));
        assertEquals(shortCodes(Arrays.asList(CODES[2])), shown(list));
    }
}
