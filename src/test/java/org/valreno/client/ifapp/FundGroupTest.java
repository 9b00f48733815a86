/*
 * Walks the fund screens at 480 by 800: MainActivity's cell 1, the 基金测评 grid, 基金监控's season
 * counts, a season's fund list, and a fund's 周期 chart. Each helper waits for its page to load
 * before it returns the page, so they chain in the order funds, monitor, season, cycle. Each
 * screen is compared with a direct request made as the signed-in user. The chart's season fills
 * are checked by sampling pixels of a native-mode render. Further tests add and delete watchlist
 * funds, and check that a cycle page whose view the pager rebuilt still picks a bar on touch.
 */
package org.valreno.client.ifapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.viewpager.VerticalViewPager;
import org.valreno.data.DailyQuote;

/** 基金测评's 基金监控 down to a fund's 周期 chart, and 基金自选. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the chart's fills are checked by their pixels
public class FundGroupTest {
    @After
    public void tearDown() throws Exception {
        // This closes the group so the next test starts again from MainActivity.
        ShapanPagesTest.closeGroup();
    }

    /** 基金测评's grid inside the group that MainActivity's cell 1 starts. */
    private static FundActivityGroup funds() throws Exception {
        // Cell 1 starts the GeneralActivityGroup, and the 基金测评 grid is its page under
        // fundFeatureListCode.
        GeneralActivityGroup g = SelfStockListTest.open(GeneralActivityGroup.class, 1);
        return Screens.page(g, PrefKeys.fundFeatureListCode);
    }

    private static FundSeasonActivity monitor(FundActivityGroup f) throws Exception {
        ((GridView) f.findViewById(R.id.gridViewHome)).performItemClick(null, 0, 0);
        // Grid item 0 is 基金监控; it opens under fundDataCode and is returned once its counts have
        // loaded.
        return counted(Screens.page(f, PrefKeys.fundDataCode));
    }

    private static FundSeasonActivity counted(FundSeasonActivity s) throws Exception {
        // A non-empty winter count is the sign that the season counts have arrived.
        Screens.waitFor(() -> !((TextView) s.findViewById(R.id.winter_sum)).getText().toString().isEmpty(), 10000);
        return s;
    }

    /** A season's cell (grid order 春 夏 冬 秋), its fund list once loaded. */
    private static StockListActivity season(ActivityGroup owner, FundSeasonActivity s, int cell) throws Exception {
        ((GridView) s.findViewById(R.id.gridViewSeason)).performItemClick(null, cell, cell);
        // The tapped season's funds open as a page under fundQuoteCode in the owning group. The
        // wait ends once the list has at least one code cell.
        StockListActivity list = Screens.page(owner, PrefKeys.fundQuoteCode);
        Screens.waitFor(() -> Screens.cells(list, R.id.leftpartlist, R.id.code).size() > 0, 10000);
        return list;
    }

    /** The list's first fund on its 周期 page, drawn. */
    private static ClosePriceLineActivity cycle(ActivityGroup owner, StockListActivity list) throws Exception {
        // The first row opens the fund's frame under hxFyCode, and its 周期 chart is page 0 of
        // closePricePager. The chart is ready once it has points, y values, a height, and no
        // request out.
        Screens.tapRow((ListView) list.findViewById(R.id.leftpartlist), 0);
        ViewPagerActivity vp = Screens.page(owner, PrefKeys.hxFyCode);
        ClosePriceLineActivity c = Screens.page(vp.closePricePager, 0);
        Screens.waitFor(() -> c.chartState != null && c.chartState.floatsY != null && c.cpLineView.getHeight() > 0
                && !AppState.isBusy, 20000);
        return c;
    }

    /** The chart as drawn on screen: below the line each day's column has its season's colour (the stand-in's seasons). */
    private static void assertSeasonFills(ClosePriceLineActivity c, Map<String, Integer> seasons) {
        // The view is drawn into a bitmap of its own size, so pixel positions match the chart's
        // columns.
        Bitmap shot = Bitmap.createBitmap(c.cpLineView.getWidth(), c.cpLineView.getHeight(), Bitmap.Config.ARGB_8888);
        c.cpLineView.draw(new Canvas(shot));
        List<?> points = c.chartState.points;
        // w is the width of a column in pixels, and first is the index of the leftmost visible
        // point.
        int w = c.chartState.maxLength, first = c.chartState.columnCount, checked = 0;
        for (int j = first; j < points.size() - 1; j++) {
            // Example: with w 10 and first 5, point j 12 is sampled at x 75, the middle of its
            // column.
            int x = (j - first) * w + w / 2, season = seasons.get(day(points.get(j)));
            if (season != seasons.get(day(points.get(j + 1))) || x < 40 || Math.abs(x - shot.getWidth() / 2) < 60) {
                continue; // a season's edge, or the labels
            }
            // The sample is taken 8 pixels above the bottom edge, under the line, and compared
            // with the season's entry in AppConfig.barColors.
            int want = AppConfig.barColors[season], got = shot.getPixel(x, shot.getHeight() - 8);
            // Shifts 0, 8 and 16 compare the blue, green and red bytes, each to within 8. Alpha is
            // not compared.
            for (int shift = 0; shift < 24; shift += 8) {
                assertTrue(day(points.get(j)), Math.abs((want >> shift & 0xff) - (got >> shift & 0xff)) <= 8);
            }
            checked++;
        }
        // More than ten columns must have been checked, so a chart that skips every column cannot
        // pass.
        assertTrue(checked > 10);
    }

    /** The back key, each time once the page shown has loaded (the group ignores it while a request is out). */
    private static void back(GeneralActivityGroup g, int times) throws Exception {
        for (int k = 0; k < times; k++) {
            // Only a key-down event is sent. The settle after it lets the previous page reload
            // before the next press.
            g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            Screens.settle();
        }
    }

    private static String day(Object quote) {
        // The first ten characters of a yyyy-MM-dd date with the hyphens removed give yyyyMMdd,
        // the key used in the seasons map.
        return ((DailyQuote) quote).getDate().substring(0, 10).replace("-", "");
    }

    @Test
    public void monitorCountsSeasonListAndACycleChartWithZoomAndLongPress() throws Exception {
        SelfStockListTest.signedIn();
        FundActivityGroup f = funds();
        FundSeasonActivity s = monitor(f);
        JSONObject counts = SelfStockListTest.postAsUser("ReqType=FundSeasonSumData&Market=JJ").getJSONObject("data");
        // The response keys "0" to "3" pair with spring, summer, autumn and winter in that order,
        // even though the grid shows 冬 before 秋.
        int[] ids = { R.id.spring_sum, R.id.summer_sum, R.id.autumn_sum, R.id.winter_sum };
        for (int i = 0; i < 4; i++) {
            assertEquals(counts.getString(String.valueOf(i)), ((TextView) s.findViewById(ids[i])).getText().toString());
        }

        // Cell 1 is 夏, which matches the Season=1 request below.
        StockListActivity list = season(f, s, 1);
        assertEquals("夏季周期基金", Screens.title());
        JSONArray summer = SelfStockListTest.postAsUser("ReqType=SeasonFundSync&Market=JJ&Season=1").getJSONArray("data");
        assertEquals(Screens.shortCodes(Screens.codes(summer)), Screens.cellTexts(list, R.id.leftpartlist, R.id.code));

        ClosePriceLineActivity c = cycle(f, list);
        JSONObject fund = summer.getJSONObject(0);
        assertEquals(fund.getString("name") + "-周期", Screens.title());
        String code = fund.getString("code");
        // The date range is the chart's own startDate and endDate, so every point drawn has a
        // season entry.
        JSONArray all = SelfStockListTest.postAsUser("ReqType=AllSeasonData&Market=JJ&Code=" + code + "&StartDate=" + c.startDate
                + "&EndDate=" + c.endDate).getJSONArray("data");
        Map<String, Integer> seasons = new HashMap<String, Integer>();
        for (int i = 0; i < all.length(); i++) {
            int v = all.getJSONObject(i).getInt("season");
            // Values below 4 are seasons as they stand. Larger values map by (v - 4) / 3: for
            // example 4 to 6 give 0, 7 gives 1 and 10 gives 2.
            seasons.put(all.getJSONObject(i).getString("date"), v < 4 ? v : (v - 4) / 3);
        }
        assertSeasonFills(c, seasons);

        int bars = c.chartState.colTotal;
        c.zoomInButton.performClick();
        Screens.settle();
        assertEquals(10, c.chartState.maxLength);
        // At column width 10, the 480-pixel screen less 50 pixels holds 43 columns.
        assertEquals((480 - 50) / 10, c.chartState.colTotal);
        assertTrue(c.chartState.colTotal < bars);
        assertSeasonFills(c, seasons);

        // Example: with columnCount 20 and width 10, x 100 gives j = 20 + 10 - 1 = 29.
        int x = 100, j = c.chartState.columnCount + x / c.chartState.maxLength - 1; // the bar the app picks under x
        long t = SystemClock.uptimeMillis();
        c.cpLineView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        // The day bars for the same range line up with the chart's points, so index j is the bar
        // under x.
        JSONObject bar = SelfStockListTest.postAsUser("ReqType=MinuteData&Market=JJ&Kind=day&Code=" + code + "&StartDate=" + c.startDate
                + "&EndDate=" + c.endDate).getJSONArray("data").getJSONObject(j);
        String date = bar.getString("date").substring(0, 10).replace("-", "");
        Screens.waitFor(() -> date.equals(Screens.text(c.priceBar, R.id.klineDate)), 5000);
        // The price bar must show each price exactly as the server's string gives it.
        assertEquals(bar.getString("beginPrice"), Screens.text(c.priceBar, R.id.openPrice));
        assertEquals(bar.getString("maxPrice"), Screens.text(c.priceBar, R.id.highPrice));
        assertEquals(bar.getString("minPrice"), Screens.text(c.priceBar, R.id.lowPrice));
        assertEquals(bar.getString("newPrice"), Screens.text(c.priceBar, R.id.closePrice));
    }

    @Test
    public void selfFundsTakeTwoFromTheirCyclePagesAndLoseOneInManage() throws Exception {
        SelfStockListTest.signedIn();
        FundActivityGroup f = funds();
        // After going back, the later pages are found in this parent group rather than in f.
        GeneralActivityGroup g = (GeneralActivityGroup) f.getParent();
        // Cell 0 is 春, so the first fund added comes from the spring list and the second from
        // summer.
        ClosePriceLineActivity c = cycle(f, season(f, monitor(f), 0));
        String first = c.stockInfo.getStockCode();
        c.addButton.performClick();
        Screens.settle();
        back(g, 2); // to 基金监控
        // Back on 基金监控, the page is looked up in g, and counted waits for its counts again.
        c = cycle(g, season(g, counted(Screens.page(g, PrefKeys.fundDataCode)), 1));
        String second = c.stockInfo.getStockCode();
        c.addButton.performClick();
        Screens.settle();
        // The watch list lists the newest fund first.
        SelfStockListTest.assertWatchList("JJ", Arrays.asList(second, first));

        back(g, 3); // to 基金测评's grid
        f = Screens.page(g, PrefKeys.fundFeatureListCode);
        ((GridView) f.findViewById(R.id.gridViewHome)).performItemClick(null, 1, 1);
        // Grid item 1 opens 自选基金 under fundInfoCode.
        SelfStockListActivity mine = Screens.page(f, PrefKeys.fundInfoCode);
        assertEquals("自选基金", Screens.title());
        Screens.click(mine, R.id.stock_management);
        // In manage mode, row 0 is the newest fund, the summer one still on c, so the toast names
        // it and only the first fund stays.
        mine.touchListView.performItemClick(null, 0, 0);
        Screens.click(mine, R.id.btnDel);
        Screens.settle();
        assertEquals("<" + c.stockInfo.getStockName() + ">删除自选成功", ShadowToast.getTextOfLatestToast());
        SelfStockListTest.assertWatchList("JJ", Arrays.asList(first));
    }

    @Test
    public void cyclePageMadeAgainByThePagerStillPicksABarOnLongPress() throws Exception {
        SelfStockListTest.signedIn();
        ShapanPagesTest.appClock(1); // after the session: no 7 s quote refresh racing the pager
        // One fund from each of seasons 2, 1 and 0 is added directly, so the list below must reach
        // three rows.
        for (int s = 2; s >= 0; s--) { // 基金自选 holds a fund of each of three seasons
            JSONObject fund = SelfStockListTest.postAsUser("ReqType=SeasonFundSync&Market=JJ&Season=" + s).getJSONArray("data").getJSONObject(0);
            SelfStockListTest.postAsUser("ReqType=SelfStockMngtNew&Oper=Add&SelfType=JJ&Code=" + fund.getString("code"));
        }
        FundActivityGroup f = funds();
        ((GridView) f.findViewById(R.id.gridViewHome)).performItemClick(null, 1, 1); // 自选基金
        SelfStockListActivity mine = Screens.page(f, PrefKeys.fundInfoCode);
        ListView rows = (ListView) mine.tableView.findViewById(R.id.leftpartlist);
        Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3 && !AppState.isBusy, 10000);
        Screens.tapRow(rows, 0);
        VerticalViewPager pager = ((ViewPagerActivity) Screens.page(f, PrefKeys.hxFyCode)).closePricePager;
        // Pages 0 and 2 of the vertical pager are two funds apart, far enough for the pager to
        // drop page 0's view.
        ClosePriceLineActivity c = Screens.page(pager, 0), far = Screens.page(pager, 2);
        Predicate<ClosePriceLineActivity> drawn = p -> p.chartState != null && p.chartState.floatsY != null
                && p.cpLineView.getHeight() > 0 && !AppState.isBusy;
        long quiet = SystemClock.uptimeMillis() + 2000; // drawn, and the frame's own refresh a second after it opens done
        Screens.waitFor(() -> SystemClock.uptimeMillis() > quiet && drawn.test(c), 20000);
        ShadowChoreographer.setPaused(true); // frames wait for the test's clock, so a new page's first draw is not queued behind its replies
        pager.setCurrentItem(2, false); // two funds on: the pager destroys the first page's view
        Screens.waitFor(() -> drawn.test(far), 20000);
        // A null view shows the first page's view really was destroyed, so the next draw comes
        // from a rebuilt view.
        assertNull(c.getView());
        pager.setCurrentItem(0, false); // and back: the same page makes its view again
        Screens.waitFor(() -> drawn.test(c), 20000);
        int x = 100, j = c.chartState.columnCount + x / c.chartState.maxLength - 1; // the bar the app picks under x
        // The expected date comes from the rebuilt chart's own points.
        String date = day(c.chartState.points.get(j));
        long t = SystemClock.uptimeMillis();
        c.cpLineView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        Screens.waitFor(() -> date.equals(Screens.text(c.priceBar, R.id.klineDate)), 5000);
    }
}
