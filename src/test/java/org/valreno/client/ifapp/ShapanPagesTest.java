package org.valreno.client.ifapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.model.StockDetail;
import org.valreno.data.DailyQuote;
import org.valreno.data.NamedCode;

/** 沙盘 on an A-share and the signal popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class ShapanPagesTest {
    static final String STOCK = "SH600276"; // in pool 稳健; its session day's high reaches its near D level
    /**
     * The zone in force when the class loads, so closeGroup can put back what appClock replaces.
     * Without it, later tests would run on a shifted clock.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        signedInHs();
    }

    @After
    public void tearDown() throws Exception {
        closeGroup();
    }

    /** Signed in with the licence "HS" in the aa flavour, caches of earlier pages dropped. */
    static void signedInHs() throws Exception {
        FuturesListTest.signedInAaBuild("\"0\":\"HS\"");
        // These static caches outlive a test. Clearing them makes the pages opened here load fresh
        // rather than reuse lists from earlier pages.
        AppState.varietyList = null;
        AppState.varietyResult = null;
        AppState.tradeList = null;
        AppState.stockList = null;
    }

    /** Leaves the group as Screens.closeGroup does, and puts the app's clock back. */
    static void closeGroup() throws Exception {
        Screens.closeGroup();
        // appClock swaps the JVM-wide default zone, so restoring it is needed even when the group
        // closes cleanly.
        TimeZone.setDefault(ZONE);
    }

    /** 沪深A股 → 雷达池 → 稳健股票池 → the STOCK row; gives the detail frame. */
    static ViewPagerActivity openStock() throws Exception {
        HSStockActivityGroup g = Screens.startGroup(Screens.mainScreen(), 0, HSStockActivityGroup.class); // 沪深A股
        Screens.settle();
        HSStockActivityGroup.tabButtons[3].performClick(); // 雷达池
        StockPoolActivity pools = Screens.page(g, "hsgpc");
        // Grid position 1 is the 稳健 pool. Its count must be loaded before the tap, or the tap
        // opens an empty list.
        Screens.waitFor(() -> pools.poolCounts[1] > 0, 10000);
        ((GridView) pools.findViewById(R.id.pool_arc_grid)).performItemClick(null, 1, 1); // 稳健
        SeasonStockListActivity list = Screens.page(g, "hqlb");
        ListView names = (ListView) list.findViewById(R.id.leftpartlist);
        // More than two rows and no spinner, so the set manager holds the whole pool before the
        // row search below.
        Screens.waitFor(() -> names.getAdapter() != null && names.getAdapter().getCount() > 2 && !AppState.isBusy, 10000);
        int row = 0;
        // The row index in the set manager's items is used as the list row. STOCK must be in the
        // pool, because the loop has no other stop.
        while (!((NamedCode) AppState.stockSetManager.getItems().get(row)).getCode().equals(STOCK)) {
            row++;
        }
        Screens.tapRow(names, row);
        return (ViewPagerActivity) g.getLocalActivityManager().getActivity("hxfy");
    }

    /** Signed in, the app's clock a day after the session, the stock's 沙盘 drawn, then the bottom menu's item; gives the frame. */
    static ViewPagerActivity fromShapanByMenu(int item) throws Exception {
        signedInHs();
        // The clock is set one day past the session, so the quote counts as an earlier day's.
        appClock(1);
        ViewPagerActivity vp = openStock();
        shapan(vp, AppState.stockSetManager.getIndex());
        Screens.tapBottomMenu(item);
        return vp;
    }

    /** The stand-in's reply data for STOCK, asked directly. */
    static Object ask(String request, String more) throws Exception {
        return Screens.post("ReqType=" + request + "&Market=HS&Code=" + STOCK + more).get("data");
    }

    static JSONObject quote() throws Exception {
        return ((JSONArray) ask("RealtimeData", "")).getJSONObject(0).getJSONObject(STOCK);
    }

    /** The stand-in's levels of variant k (0 near, 1 mid, 2 far) for the session day. */
    static JSONObject levels(int k) throws Exception {
        return ((JSONArray) ask("ForecastData", "")).getJSONObject(k).getJSONObject(STOCK);
    }

    /** Sets the app's clock (the default time zone) to 16:00 of the stand-in's session day plus days. */
    static void appClock(int days) throws Exception {
        LocalDate session = LocalDate.parse(quote().getString("date").substring(0, 10));
        // 16:00 is taken as UTC wall time, and the zone's raw offset is that instant minus now, so
        // the default-zone clock reads 16:00 on that day. For example, at 10:00 UTC on the session
        // day with days 1, the offset is 30 hours. The int cast holds only while the gap is under
        // about 24.8 days (2^31 ms).
        long at = session.plusDays(days).atTime(16, 0).toEpochSecond(ZoneOffset.UTC) * 1000;
        TimeZone.setDefault(new SimpleTimeZone((int) (at - System.currentTimeMillis()), "app"));
    }

    /** The texts drawn so far on a chart view's own canvas (Robolectric's legacy canvas records them). */
    static String drawn(Object view) {
        // Reads the view's private "canvas" field. Only its recorded text calls are returned, in
        // the order drawn.
        ShadowLegacyCanvas c = Shadow.extract(ReflectionHelpers.getField(view, "canvas"));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < c.getTextHistoryCount(); i++) {
            sb.append(c.getDrawnTextEvent(i).text).append('\n');
        }
        return sb.toString();
    }

    /** The 沙盘 page at the index, once its levels show and the spinner is gone (the bottom menu ignores taps while it shows). */
    static MinuteShapanActivity shapan(ViewPagerActivity vp, int index) throws Exception {
        MinuteShapanActivity shapan = Screens.page(vp.shapanPager, index);
        Screens.waitFor(() -> shapan.forecastView != null && Screens.text(shapan.forecastView, R.id.F_price).matches("F : \\d.*")
                && !AppState.isBusy, 15000);
        return shapan;
    }

    @Test
    public void shapanShowsNearLevelsAndSeasonAndNoSignalFromAnEarlierDay() throws Exception {
        appClock(1);
        MinuteShapanActivity shapan = shapan(openStock(), AppState.stockSetManager.getIndex());
        assertEquals(quote().getString("name") + "-沙盘", Screens.title());
        JSONObject near = levels(0);
        Screens.assertLevels(shapan.forecastView, near, 2);
        // The server's season day minus 4 gives 0..11.
        int s = ((JSONObject) ask("SeasonData", "")).getInt("day") - 4; // 0..11: 初春 .. 冬末
        // Each season has three labels of two characters. For example, s = 4 gives "夏季周期(仲夏)": 4 /
        // 3 = 1 picks 夏, and characters 8..9 give 仲夏.
        String label = "春夏秋冬".charAt(s / 3) + "季周期(" + "初春仲春春末初夏仲夏夏末初秋仲秋秋末初冬仲冬冬末".substring(2 * s, 2 * s + 2) + ")";
        Screens.waitFor(() -> drawn(shapan.minuteView).contains(label), 5000);
        // wideRect and highRect are the size the view was given. Waiting for layout to match shows
        // it was not squeezed.
        int width = ReflectionHelpers.getField(shapan.minuteView, "wideRect"), height = ReflectionHelpers.getField(shapan.minuteView, "highRect");
        Screens.waitFor(() -> shapan.minuteView.getWidth() == width && shapan.minuteView.getHeight() == height, 5000); // laid out at its given size
        Screens.assertWholeOnScreen(shapan.getView().findViewById(R.id.bottom_refresh)); // its buttons below it
        // The high does reach D, so only the earlier-day clock keeps the signal icon hidden below.
        assertTrue(quote().getDouble("maxPrice") >= near.getDouble("D")); // a signal, were the quote from today
        assertNotEquals(View.VISIBLE, AppState.bottomMenu.findViewById(R.id.item_message).getVisibility());
    }

    @Test
    public void dayHighAtDShowsTheSignalPopup() throws Exception {
        // The clock is on the session day itself, so the D and C hits count as today's signals.
        appClock(0);
        shapan(openStock(), AppState.stockSetManager.getIndex());
        View icon = AppState.bottomMenu.findViewById(R.id.item_message);
        Screens.waitFor(() -> icon.getVisibility() == View.VISIBLE, 5000);
        icon.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        JSONObject q = quote();
        String name = "<" + q.getString("name") + ">";
        // The float cast makes the expected price text match the popup's, e.g. without extra
        // double digits.
        assertEquals(name + "达到D点，最高价" + (float) q.getDouble("maxPrice") + "元；", Screens.text(popup, R.id.tv_sellpoint));
        // it opened above C and its low reached C
        assertEquals(name + "达到C点，最低价" + (float) q.getDouble("minPrice") + "元；\n短线空间C至D。", Screens.text(popup, R.id.tv_buypoint));
    }

    @Test
    public void quoteInTheLastMinuteMovesItsPriceAndAGapGivesEachMinuteOnce() throws Exception {
        appClock(1);
        MinuteShapanActivity shapan = shapan(openStock(), AppState.stockSetManager.getIndex());
        List<?> points = ReflectionHelpers.getField(shapan.minuteView, "pointList");
        StockDetail last = (StockDetail) points.get(points.size() - 1);
        JSONObject reply = Screens.post("ReqType=RealtimeData&Market=HS&Code=" + STOCK);
        JSONObject q = reply.getJSONArray("data").getJSONObject(0).getJSONObject(STOCK);
        // Characters 11..16 of a timestamp are HH:mm. Here getCode() carries the point's
        // timestamp.
        assertEquals(last.getCode().substring(11, 16), q.getString("date").substring(11, 16)); // within the last point's minute
        float moved = (float) q.getDouble("newPrice") + 1;
        // The value is stored as a string, the form the parser reads.
        q.put("newPrice", String.valueOf(moved)); // a new quote, as the app parses it
        shapan.minuteView.setDetails(JsonParser.parseDetailList(reply.toString(), new String[] { STOCK, AppConfig.defaultIndexCode }));
        // The quote falls in the last point's minute, so that point's price is updated in place
        // instead of a new point being added.
        assertEquals(moved, last.getRatio(), 0.001);

        List<?> rows = shapan.dataList; // the stand-in's rows, one a minute
        assertEquals("09:31", ((DailyQuote) rows.get(0)).getDate().substring(11, 16));
        assertEquals("09:34", ((DailyQuote) rows.get(3)).getDate().substring(11, 16));
        // Rows 0 and 3 (09:31 and 09:34) leave a gap. The view must fill 09:32 and 09:33 and
        // repeat no minute.
        shapan.setMinuteList(new ArrayList<Object>(Arrays.asList(rows.get(0), rows.get(3))));
        List<String> minutes = new ArrayList<String>();
        for (Object o : (List<?>) ReflectionHelpers.getField(shapan.minuteView, "pointList")) {
            minutes.add(((StockDetail) o).getCode().substring(11, 16));
        }
        assertEquals(Arrays.asList("09:31", "09:32", "09:33", "09:34", "09:35"), minutes.subList(0, 5));
        assertEquals(minutes.size(), new HashSet<String>(minutes).size());
    }
}
