/*
 * Robolectric tests drive the A-share activity group against a stub data service. Each test signs
 * in, opens the group from the main screen's first cell, switches tabs or taps rows, and then
 * compares the shown cells with what the same stub answers when it is asked directly. Background
 * loads are awaited by polling helpers (page, stocks, industries, pools) before any view is read.
 * A second stub, built once from rewritten CSV data by longPool(), serves 45 stocks in one pool
 * for the paging and period tests. Static app settings that a test changes are put back, in
 * tearDown or in a test's own finally block.
 */
package org.valreno.client.ifapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.util.StockManager;

import stubs.DataServiceStub;

/** The A-share group's 指数, 八卦图, 四季图 and 雷达池 tabs, and paging a long list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class HSStockGroupTest {
    /**
     * Built lazily by longPool() and kept for the whole class, so the CSV files are written and
     * the server is started only once. Nothing in this class stops it.
     */
    private static DataServiceStub longPool;
    /**
     * Read when each test instance is made, so tearDown can restore whatever sync mode the test
     * left behind.
     */
    private final String syncMode = AppState.syncMode;

    @After
    public void tearDown() throws Exception {
        // The group is closed before the static sync mode is restored, so the next test opens a
        // fresh group.
        Screens.closeGroup();
        AppState.syncMode = syncMode;
    }

    /** Signed in with an HS licence in the aa build, served by stub: MainActivity's cell 0 starts the group. */
    private static HSStockActivityGroup open(DataServiceStub stub) throws Exception {
        // The quoted fragment is handed to signedInAaBuild as the licence entry giving cell "0"
        // the HS licence. The service URL is set before startGroup so that the group's requests
        // reach this stub.
        FuturesListTest.signedInAaBuild("\"0\":\"HS\"");
        AppConfig.serviceUrl = stub.getUrl();
        return Screens.startGroup(Screens.mainScreen(), 0, HSStockActivityGroup.class);
    }

    /** The group's page started under id. */
    private static <T extends Activity> T page(HSStockActivityGroup g, String id) throws Exception {
        // The group starts its pages asynchronously, so this polls the local activity manager for
        // up to 5 s before casting the page found under id.
        Screens.waitFor(() -> g.getLocalActivityManager().getActivity(id) != null, 5000);
        return Screens.page(g, id);
    }

    private static void tap(Activity a, int row) {
        // Rows are always tapped in the left, frozen list, whose rows carry the names and codes.
        Screens.tapRow((ListView) a.findViewById(R.id.leftpartlist), row);
    }

    /** The stand-in's own answer to an HS request ("Kind&Field=value..."), asked directly. */
    private static JSONObject ask(String request) throws Exception {
        // Every request is prefixed with Market=HS, so callers pass only the kind and its extra
        // fields, as in ask("PoolSync&PoolType=201").
        return Screens.post(AppConfig.serviceUrl, "Market=HS&ReqType=" + request);
    }

    /** A stock list once its quotes are in. */
    private static SeasonStockListActivity stocks(HSStockActivityGroup g) throws Exception {
        SeasonStockListActivity list = page(g, "hqlb");
        // Waits until no load is running and the first price cell holds something other than "--".
        // The asserts then see real quotes rather than rows still waiting for theirs.
        Screens.waitFor(() -> !AppState.isBusy && !Screens.cellTexts(list, R.id.rightpartlist, R.id.col2).isEmpty()
                && !Screens.cellTexts(list, R.id.rightpartlist, R.id.col2).get(0).equals("--"), 10000);
        return list;
    }

    /** An industry table once the categories are in. */
    private static CategoryListActivity industries(HSStockActivityGroup g) throws Exception {
        CategoryListActivity c = page(g, "fllb");
        // The table's rows stay empty until the categories arrive, so a non-empty rows list marks
        // the page as loaded.
        Screens.waitFor(() -> !c.rows.isEmpty(), 10000);
        return c;
    }

    /** Checks an industry table against the stand-in's categories one level below parent; gives the shown names. */
    private static List<String> checkIndustries(CategoryListActivity table, String parent) throws Exception {
        // All categories are fetched, and a category is kept only if its name is exactly one level
        // under parent. With parent "金融投资", the name "金融投资/银行" passes, "金融投资/银行/股份制银行" fails
        // because its remainder still contains "/", and other sectors fail the prefix test.
        JSONArray all = ask("CategorySync").getJSONArray("data");
        List<String> names = Screens.cellTexts(table, R.id.leftpartlist, R.id.name), want = new ArrayList<String>();
        // The six right-hand columns are paired by position with the JSON keys they show. Column 0
        // shows a season key; the other five show numbers.
        int[] cols = { R.id.c_col1, R.id.c_col2, R.id.c_col3, R.id.c_col4, R.id.c_col5, R.id.c_col6 };
        String[] keys = { "season", "amount", "springSum", "summerSum", "autumnSum", "winterSum" };
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            String name = c.getString("name");
            if (!name.startsWith(parent + "/") || name.substring(parent.length() + 1).contains("/")) {
                continue;
            }
            want.add(name.substring(parent.length() + 1));
            // The row is found by name because the table's order need not follow the category
            // order. If a wanted name is missing, indexOf gives -1 and get(-1) throws, which fails
            // the test.
            int row = names.indexOf(name.substring(parent.length() + 1));
            // The season column shows the key from StockManager.getSeasonInfo for the category's
            // season number, not the number itself.
            assertEquals(StockManager.getSeasonInfo(c.getInt("season")).getKey(), Screens.cellTexts(table, R.id.rightpartlist, cols[0]).get(row));
            for (int k = 1; k < 6; k++) {
                // Counts are parsed as floats and compared with zero tolerance, so a cell reading
                // "12" or "12.0" both match 12.
                assertEquals(name, c.getInt(keys[k]), Float.parseFloat(Screens.cellTexts(table, R.id.rightpartlist, cols[k]).get(row)), 0f);
            }
        }
        // A sorted copy is compared with the sorted wanted names, so any missing or extra row
        // fails whatever the order. The unsorted list is returned in screen order, so callers can
        // use indexOf on it to pick a row to tap.
        List<String> sorted = new ArrayList<String>(names);
        Collections.sort(sorted);
        Collections.sort(want);
        assertEquals(want, sorted);
        return names;
    }

    @Test
    public void indexTabShowsQuotesColouredAgainstThePreviousCloseAndTheSeasonCounts() throws Exception {
        IndexListActivity index = page(open(Screens.stub()), "hszs");
        // Waits for five index rows, a price in the fifth row and a filled winter sum, because the
        // season sums are separate views from the list.
        Screens.waitFor(() -> Screens.cellTexts(index, R.id.rightpartlist, R.id.col1).size() == 5
                && !Screens.cellTexts(index, R.id.rightpartlist, R.id.col1).get(4).equals("--")
                && ((TextView) index.findViewById(R.id.winter_sum)).getText().length() > 0, 10000);
        String[] ids = { "SH000001", "SZ399001", "SZ399300", "SZ399005", "SZ399006" };
        List<TextView> prices = Screens.cells(index, R.id.rightpartlist, R.id.col1);
        for (int i = 0; i < ids.length; i++) {
            JSONObject q = FuturesListTest.ask("RealtimeData", ids[i]);
            // The code column drops the two-letter exchange prefix, so "SH000001" shows as
            // "000001".
            assertEquals(ids[i].substring(2), Screens.cellTexts(index, R.id.leftpartlist, R.id.code).get(i));
            assertEquals(String.format("%.2f", q.getDouble("newPrice")), prices.get(i).getText().toString());
            // Screens.colour derives the expected colour from the quote's price against
            // lastDayPrice. The id is the assertion message, so a failure names the index.
            assertEquals(ids[i], Screens.colour(q, "lastDayPrice"), prices.get(i).getCurrentTextColor());
        }
        // The season sums are keyed "0" to "3" and map in order onto the spring, summer, autumn
        // and winter views.
        JSONObject sums = ask("SeasonSumData").getJSONObject("data");
        int[] sumIds = { R.id.spring_sum, R.id.summer_sum, R.id.autumn_sum, R.id.winter_sum };
        for (int k = 0; k < 4; k++) {
            assertEquals(sums.getString(String.valueOf(k)), ((TextView) index.findViewById(sumIds[k])).getText().toString());
        }
    }

    @Test
    public void indexRowRecycledForAnotherPositionShowsThatPositionsQuote() throws Exception {
        IndexListActivity index = page(open(Screens.stub()), "hszs");
        Screens.waitFor(() -> Screens.cellTexts(index, R.id.rightpartlist, R.id.col1).size() == 5
                && !Screens.cellTexts(index, R.id.rightpartlist, R.id.col1).get(4).equals("--"), 10000);
        ListView left = (ListView) index.findViewById(R.id.leftpartlist), right = (ListView) index.findViewById(R.id.rightpartlist);
        // Row 0's view is built and then passed back as the convertView for position 1, as a
        // ListView does when it recycles rows. Unless the adapter rebinds every field, row 0's
        // name, code or price would still show.
        View name = left.getAdapter().getView(1, left.getAdapter().getView(0, null, left), left);
        View price = right.getAdapter().getView(1, right.getAdapter().getView(0, null, right), right);
        JSONObject q = FuturesListTest.ask("RealtimeData", "SZ399001");
        // The quote's name is trimmed before the comparison, so any padding in the stub's name is
        // not expected on screen.
        assertEquals(q.getString("name").trim(), Screens.text(name, R.id.name));
        assertEquals("399001", Screens.text(name, R.id.code));
        assertEquals(String.format("%.2f", q.getDouble("newPrice")), Screens.text(price, R.id.col1));
    }

    @Test
    public void baguaSectorLeadsThroughItsIndustriesToTheirStocksAndAStocksFrame() throws Exception {
        HSStockActivityGroup g = open(Screens.stub());
        // tabButtons is static and refers to the current group's buttons; index 1 leads to the
        // page under "hsbg".
        HSStockActivityGroup.tabButtons[1].performClick();
        ((BaguaActivity) page(g, "hsbg")).buttons[0].performClick(); // 乾: 金融投资
        CategoryListActivity sector = industries(g);
        assertEquals("金融投资", Screens.title());
        // checkIndustries returns names in screen order, so indexOf gives the row to tap for "银行".
        // The following industries(g) call reads the next table, again under "fllb".
        tap(sector, checkIndustries(sector, "金融投资").indexOf("银行"));
        CategoryListActivity bank = industries(g);
        tap(bank, checkIndustries(bank, "金融投资/银行").indexOf("股份制银行"));

        SeasonStockListActivity list = stocks(g);
        assertEquals("股份制银行", Screens.title());
        // The category path is URL-encoded as GBK bytes before it goes into the request.
        JSONArray want = ask("CategoryStockSync&Category=" + URLEncoder.encode("金融投资/银行/股份制银行", "GBK"))
                .getJSONArray("data");
        // The list must show exactly the category's stocks, in the stub's order, with their
        // prefixes stripped.
        assertEquals(Screens.shortCodes(Screens.codes(want)), Screens.cellTexts(list, R.id.leftpartlist, R.id.code));
        for (int i = 0; i < want.length(); i++) {
            JSONObject q = FuturesListTest.ask("SelfStockRtData", want.getJSONObject(i).getString("code"));
            TextView price = Screens.cells(list, R.id.rightpartlist, R.id.col2).get(i);
            assertEquals(String.format("%.2f", q.getDouble("newPrice")), price.getText().toString());
            assertEquals(Screens.colour(q, "lastDayPrice"), price.getCurrentTextColor());
            assertEquals(StockManager.getSeasonInfo(q.getInt("season")).getKey(), Screens.cellTexts(list, R.id.rightpartlist, R.id.col1).get(i));
        }

        // The last stock is tapped to open its 沙盘 page under "hxfy". The wait needs the title to
        // read name + "-沙盘", and the current stock must then be that stock.
        JSONObject last = want.getJSONObject(want.length() - 1);
        tap(list, want.length() - 1);
        page(g, "hxfy");
        Screens.waitFor(() -> Screens.title().equals(last.getString("name") + "-沙盘") && !AppState.isBusy, 15000);
        assertEquals(last.getString("code"), AppState.stockSetManager.getCurrent().getCode());
    }

    @Test
    public void seasonTabListsTheIndustriesInASeason() throws Exception {
        HSStockActivityGroup g = open(Screens.stub());
        HSStockActivityGroup.tabButtons[2].performClick();
        HSSeasonActivity seasons = page(g, "hssj");
        Screens.waitFor(() -> !seasons.categories.isEmpty(), 10000);
        JSONArray all = ask("CategorySync").getJSONArray("data");
        List<String> want = new ArrayList<String>();
        int season = -1;
        for (int i = 0; i < all.length(); i++) { // the first industry's season, and every industry in it
            JSONObject c = all.getJSONObject(i);
            String[] path = c.getString("name").split("/");
            // Only two-level names (sector/industry) count. The first one sets season, and after
            // that only industries in that same season are gathered, in data order.
            if (path.length == 2 && (season == -1 || season == c.getInt("season"))) {
                season = c.getInt("season");
                want.add(path[1]);
            }
        }
        // For example, season 2 maps to cell 3 and season 3 to cell 2.
        int cell = new int[] { 0, 1, 3, 2 }[season]; // the grid shows 春 夏 冬 秋
        ((GridView) seasons.findViewById(R.id.gridViewSeason)).performItemClick(null, cell, cell);
        CategoryListActivity table = industries(g);
        // The title is the season key followed by "行业".
        assertEquals(StockManager.getSeasonInfo(season).getKey() + "行业", Screens.title());
        assertEquals(want, Screens.cellTexts(table, R.id.leftpartlist, R.id.name));
    }

    /** The 雷达池 tab, once the pool counts are in. */
    private static StockPoolActivity pools(HSStockActivityGroup g) throws Exception {
        HSStockActivityGroup.tabButtons[3].performClick();
        StockPoolActivity pools = page(g, "hsgpc");
        // dateView stays empty until the pool summary arrives.
        Screens.waitFor(() -> pools.dateView.getText().length() > 0, 10000);
        return pools;
    }

    @Test
    public void poolTabShowsTheDateAndTheLight() throws Exception {
        StockPoolActivity pools = pools(open(Screens.stub()));
        JSONObject sum = ask("PoolSumData");
        String d = sum.getString("date");
        // The stub's date is eight digits, split 4-2-2 with dashes and followed by the pool
        // caption.
        assertEquals(d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6) + " 风格雷达池",
                pools.dateView.getText().toString());
        int[] light = { 0xFFE02020, 0xFFE0C020, 0xFF20B040 }; // hld 1 red, 2 yellow, 3 green
        // The private "bitmap" field of hldGif is read, and its centre pixel is compared with the
        // colour for hld. hld counts from 1, hence the -1.
        Bitmap shown = ReflectionHelpers.getField(pools.hldGif, "bitmap");
        assertEquals(light[sum.getInt("hld") - 1], shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void poolsAreRefusedToAnInvalidOrExpiredLicence() throws Exception {
        HSStockActivityGroup g = open(Screens.stub());
        // For each of the two check results, the licence result is set before the pool tab is
        // tapped. The tab must then show the expiry message instead of starting "hsgpc".
        for (int state : new int[] { -2, -4 }) {
            AppState.authCheckInfo.setCheckResult(state);
            HSStockActivityGroup.tabButtons[3].performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(AppConfig.rankExpiredMessage, shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Draining the main looper after OK lets the dismissal run before the dialog is
            // checked, so the next pass reads a new dialog.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertNull(g.getLocalActivityManager().getActivity("hsgpc"));
        }
    }

    /** A stand-in on the test's own data: the default indexes, futures and funds, and 45 stocks all in pool 201. */
    private static DataServiceStub longPool() throws Exception {
        // Built on first use only. Later calls return the running stub together with the time that
        // was set on it.
        if (longPool == null) {
            File dir = new File("target", "longpool");
            dir.mkdirs();
            StringBuilder inst = new StringBuilder(), bars = new StringBuilder();
            // Lines whose fifth comma-separated field is "stock" are dropped, so only the other
            // instruments are copied from the stub data.
            for (String line : Files.readAllLines(new File("stubs/data/stubs/instruments.csv").toPath())) {
                if (!line.matches("[^,]*,[^,]*,[^,]*,[^,]*,stock,.*")) {
                    inst.append(line).append('\n');
                }
            }
            List<String> template = new ArrayList<String>();
            for (String line : Files.readAllLines(new File("stubs/data/stubs/bars.csv").toPath())) {
                bars.append(line).append('\n');
                // "SH600000" is eight characters, so substring(8) keeps each bar from its leading
                // comma onward, ready to take a new code in front.
                if (line.startsWith("SH600000,")) {
                    template.add(line.substring(8));
                }
            }
            // Adds 45 stocks, SH600001 to SH600045 by %04d, each under 金融投资/银行 in pool 201 and
            // each given a copy of every SH600000 bar.
            for (int k = 1; k <= 45; k++) {
                String code = String.format("SH60%04d", k);
                inst.append(code).append(",股票").append(k).append(",GP").append(k).append(",HS,stock,金融投资/银行,201\n");
                for (String bar : template) {
                    bars.append(code).append(bar).append('\n');
                }
            }
            Files.write(new File(dir, "instruments.csv").toPath(), inst.toString().getBytes(StandardCharsets.UTF_8));
            Files.write(new File(dir, "bars.csv").toPath(), bars.toString().getBytes(StandardCharsets.UTF_8));
            // The property is set only around start(0), so that this stub reads the generated
            // directory.
            System.setProperty("stub.data", dir.getPath());
            longPool = DataServiceStub.start(0);
            System.clearProperty("stub.data");
            longPool.setTime("20250103153000"); // after a Friday's close
        }
        return longPool;
    }

    @Test
    public void emptyPoolOnlyToasts() throws Exception {
        HSStockActivityGroup g = open(longPool());
        ((GridView) pools(g).findViewById(R.id.pool_arc_grid)).performItemClick(null, 1, 1); // 稳健股票池
        assertEquals("今日稳健股票池为空", ShadowToast.getTextOfLatestToast());
        assertNull(g.getLocalActivityManager().getActivity("hqlb"));
    }

    /** Scrolls the list's table to its top or bottom edge, then lets the window it asks for load. */
    private static void edge(SeasonStockListActivity list, boolean bottom) throws Exception {
        ScrollView sv = (ScrollView) list.tableView.findViewById(R.id.scrollview);
        // Idling first lets pending layout and loads finish, and resetting the toasts means the
        // asserts read only the toast this scroll causes.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
        // The bottom offset is the content height less the viewport height, which is the largest
        // scroll position; 0 is the top.
        sv.scrollTo(0, bottom ? sv.getChildAt(0).getHeight() - sv.getHeight() : 0);
        Screens.settle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void poolOpensItsStocksPagedByWindowsOf20() throws Exception {
        HSStockActivityGroup g = open(longPool());
        ((GridView) pools(g).findViewById(R.id.pool_arc_grid)).performItemClick(null, 0, 0); // 保守股票池
        SeasonStockListActivity list = stocks(g);
        assertEquals("保守股票池", Screens.title());
        // all holds pool 201's codes in stub order, 45 of them; the first window shows 20.
        List<String> all = Screens.shortCodes(Screens.codes(ask("PoolSync&PoolType=201").getJSONArray("data")));
        assertEquals(all.subList(0, 20), Screens.cellTexts(list, R.id.leftpartlist, R.id.code));

        edge(list, true); // rows of 41 px in the table on this display: rows 6-20 and the loading row
        assertEquals("当前显示：6~21 总共：" + all.size(), ShadowToast.getTextOfLatestToast());
        // The first bottom scroll appends the next window, giving rows 0-39.
        assertEquals(all.subList(0, 40), Screens.cellTexts(list, R.id.leftpartlist, R.id.code));
        edge(list, true);
        // The next one drops the first window and keeps 20-44; a third finds nothing more and only
        // toasts.
        assertEquals(all.subList(20, all.size()), Screens.cellTexts(list, R.id.leftpartlist, R.id.code));
        edge(list, true);
        assertEquals("已到达最后一只股票", ShadowToast.getTextOfLatestToast());

        edge(list, false);
        // Scrolling to the top brings back the previous window, rows 0-39; at the top again only a
        // toast follows.
        assertEquals(all.subList(0, 40), Screens.cellTexts(list, R.id.leftpartlist, R.id.code));
        edge(list, false);
        assertEquals("已到达第一只股票", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stockListRefreshIsScheduledAgainAfterPauseAndResume() throws Exception {
        HSStockActivityGroup g = open(longPool());
        ((GridView) pools(g).findViewById(R.id.pool_arc_grid)).performItemClick(null, 0, 0); // 保守股票池
        SeasonStockListActivity list = stocks(g);
        // Screens keeps the group's controller in a private static field, read here so that the
        // whole group can be paused and resumed.
        ActivityController<?> group = ReflectionHelpers.getStaticField(Screens.class, "group");
        group.pause().resume(); // leaving the group and coming back
        // Both the timer and its task must exist again after the resume.
        assertNotNull(list.timer);
        assertNotNull(list.timerTask);
    }

    @Test
    public void listOpenedAtAPeriodIndexShowsTheRowsItAsksQuotesFor() throws Exception {
        // The limit is saved so the finally block can restore it and reset currentPeriodIndex to
        // -1.
        int limit = AppConfig.maxStockCountLimit;
        try {
            HSStockActivityGroup g = open(longPool());
            GridView grid = (GridView) pools(g).findViewById(R.id.pool_arc_grid);
            grid.performItemClick(null, 0, 0); // 保守股票池, its list asked for
            // Set after the click but before the main looper runs the list's loading messages, so
            // the page sees them when it builds.
            AppConfig.maxStockCountLimit = 20;
            AppState.currentPeriodIndex = 44; // third block of 20: the page from 20 is asked for
            long end = System.currentTimeMillis() + 10000;
            // Steps the main looper one message at a time, for at most 10 s, until the list page
            // exists and has an adapter. The first read then catches the rows before their quotes.
            while ((g.getLocalActivityManager().getActivity("hqlb") == null
                    || ((SeasonStockListActivity) g.getLocalActivityManager().getActivity("hqlb")).adapter == null)
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).runOneTask(); // one message at a time: the list is in, its quotes not yet
                Thread.sleep(5);
            }
            SeasonStockListActivity list = Screens.page(g, "hqlb");
            List<String> all = Screens.codes(ask("PoolSync&PoolType=201").getJSONArray("data"));
            assertEquals(Screens.shortCodes(all.subList(20, 40)), Screens.cellTexts(list, R.id.leftpartlist, R.id.code));
            list = stocks(g); // once the quotes are in, the first row still shows the first asked for, with its quote
            assertEquals(all.get(20).substring(2), Screens.cellTexts(list, R.id.leftpartlist, R.id.code).get(0));
            // SelfStockRtData answers with a data array whose first object maps each code to its
            // quote.
            JSONObject q = ask("SelfStockRtData&Code=" + all.get(20)).getJSONArray("data").getJSONObject(0).getJSONObject(all.get(20));
            assertEquals(String.format("%.2f", q.getDouble("newPrice")), Screens.cellTexts(list, R.id.rightpartlist, R.id.col2).get(0));
        } finally {
            AppState.currentPeriodIndex = -1;
            AppConfig.maxStockCountLimit = limit;
        }
    }
}
