/*
 * Opens the futures group from the main screen, taps a contract row and checks the detail frame it
 * shows. The licence sets how many horizontal pages there are: one page without SF, three with it.
 * Titles, the last minute point and the last K-line bar are compared with the server's own
 * answers. Helpers wait until the chart is drawn and AppState.isBusy is false before they read
 * anything. The tests share AppState statics such as stockSetManager and titleBar, and the group
 * is closed after each test.
 */
package org.valreno.client.ifapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.valreno.client.config.AppState;
import org.valreno.client.model.StockDetail;
import org.valreno.client.ui.mline.MinuteDealView;
import org.valreno.data.DailyQuote;

/** A contract's detail frame (分时; 沙盘 and K线 behind the licence) and the title-bar arrows. */
@RunWith(RobolectricTestRunner.class)
public class ContractPagesTest {
    @After
    public void tearDown() throws Exception {
        // This closes the group so that the next test opens a fresh one from the main screen.
        Screens.closeGroup();
    }

    /** From MainActivity's 股指期货 entry, taps the list's row; gives the detail frame. */
    private static ViewPagerActivity openRow(int row) throws Exception {
        // The detail frame is the embedded activity registered under "hxfy" in the group's
        // LocalActivityManager.
        return (ViewPagerActivity) FuturesListTest.tapContract(row).getLocalActivityManager().getActivity("hxfy");
    }

    private static int horizontalPages(ViewPagerActivity vp) {
        // viewPager is private, so it is read by reflection. Its adapter count is the number of
        // horizontal pages.
        return ReflectionHelpers.<ViewPager>getField(vp, "viewPager").getAdapter().getCount();
    }

    /** The 分时 page's minute line for the contract at index, once it is drawn and the spinner gone. */
    private static List<?> minuteLine(ViewPagerActivity vp, int index) throws Exception {
        MinuteDealActivity deal = Screens.page(vp.dealPager, index);
        // The wait covers three things: the view exists, minuteDataList is non-empty, and no
        // request is out. Without it the line could be read while it is still loading.
        Screens.waitFor(() -> deal.minuteView != null && line(deal) != null && !line(deal).isEmpty()
                && !AppState.isBusy, 15000);
        return line(deal);
    }

    private static List<?> line(MinuteDealActivity deal) {
        // minuteDataList is private to the view and is null until the first load.
        return (List<?>) ReflectionHelpers.getField(deal.minuteView, "minuteDataList");
    }

    @Test
    public void rowOpensTheContractOnItsMinuteLine() throws Exception {
        FuturesListTest.signedIn(""); // no SF in the licence: only 分时
        // Index 1 is the first SFIF contract, because contracts() puts SZ399300 at index 0.
        String code = FuturesListTest.contracts().get(1);
        JSONObject quote = FuturesListTest.ask("SelfStockRtData", code);
        ViewPagerActivity vp = openRow(1);
        List<?> line = minuteLine(vp, 1);
        assertEquals(1, horizontalPages(vp));
        assertEquals(code, AppState.stockSetManager.getCurrent().getCode());
        assertEquals(quote.getString("name") + "-分时", Screens.title());
        assertEquals(240, line.size()); // the whole session, the stand-in's clock being after the close
        // The last minute point's getRatio holds its price, which is checked against the quote's
        // newPrice to within 0.001.
        assertEquals(quote.getDouble("newPrice"), ((StockDetail) line.get(line.size() - 1)).getRatio(), 0.001);
        MinuteDealActivity deal = Screens.page(vp.dealPager, 1);
        int width = ReflectionHelpers.getField(deal.minuteView, "viewWidth"), height = ReflectionHelpers.getField(deal.minuteView, "viewHeight");
        // viewWidth and viewHeight are the sizes the view was given. The wait ends once its
        // measured size matches them.
        Screens.waitFor(() -> deal.minuteView.getWidth() == width && deal.minuteView.getHeight() == height, 5000); // laid out at its given size
        assertTrue(width > 0 && height > 0);
        Screens.assertWholeOnScreen(deal.getView().findViewById(R.id.bottom_refresh)); // its tabs and buttons below it
    }

    @Test
    public void licenceAddsShapanLevelsAndKlineDayBars() throws Exception {
        FuturesListTest.signedIn("\"0\":\"SF\""); // as LoginResultHandler stores a licence listing SF
        String code = FuturesListTest.contracts().get(1);
        JSONObject quote = FuturesListTest.ask("SelfStockRtData", code);
        // The two codes are joined with "--", and ask keeps only the entry for the first one, the
        // contract.
        JSONObject levels = FuturesListTest.ask("IFForecastData", code + "--SZ399300");
        ViewPagerActivity vp = openRow(1);
        // With SF in the licence, the 沙盘 and K线 pages join 分时.
        assertEquals(3, horizontalPages(vp));

        MinuteShapanActivity shapan = ShapanPagesTest.shapan(vp, 1);
        assertEquals(quote.getString("name") + "-沙盘", Screens.title());
        Screens.assertLevels(shapan.forecastView, levels, 1);

        Screens.tapBottomMenu(1); // K线
        KLineActivity kline = Screens.page(vp.klinePager, 1);
        // The K-line is ready only when it has points and its bitmap has been drawn.
        Screens.waitFor(() -> kline.chartData.points != null && !kline.chartData.points.isEmpty()
                && ReflectionHelpers.getField(kline.kLineView, "bitmap") != null, 15000);
        assertEquals(quote.getString("name") + "-日线", Screens.title());
        List<?> bars = kline.chartData.points;
        // The last daily bar must close at the live quote's price.
        assertEquals(quote.getDouble("newPrice"), ((DailyQuote) bars.get(bars.size() - 1)).getNewPrice(), 0.001);
    }

    @Test
    public void titleBarArrowsStepThroughTheContractsAndWrap() throws Exception {
        FuturesListTest.signedIn("");
        List<String> codes = FuturesListTest.contracts();
        int last = codes.size() - 1;
        ViewPagerActivity vp = openRow(last);
        minuteLine(vp, last);

        AppState.titleBar.findViewById(R.id.arrow_jump_down).performClick(); // past the end: the first
        List<?> line = minuteLine(vp, 0);
        // Index 0 is the SZ399300 index, so stepping past the last contract wraps to it.
        assertEquals("SZ399300", AppState.stockSetManager.getCurrent().getCode());
        assertEquals("沪深300-分时", Screens.title());
        assertEquals(FuturesListTest.ask("SelfStockRtData", "SZ399300").getDouble("newPrice"),
                ((StockDetail) line.get(line.size() - 1)).getRatio(), 0.001);

        AppState.titleBar.findViewById(R.id.arrow_jump_up).performClick(); // before the first: the last
        // The test waits for the stock set's index to reach last before it reads the current code.
        // minuteLine then waits for that contract's line to load.
        Screens.waitFor(() -> AppState.stockSetManager.getIndex() == last, 5000);
        assertEquals(codes.get(last), AppState.stockSetManager.getCurrent().getCode());
        assertNotNull(minuteLine(vp, last));
    }
}
