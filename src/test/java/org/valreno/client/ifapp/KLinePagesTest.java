/*
 * Robolectric tests open an A-share's 沙盘 through ShapanPagesTest, go to its K线 page by the bottom
 * menu, and drive that page's controls. These are the indicator and period dialogs, the level-set
 * picker, the zoom buttons and the long press. chartData and the shown text are checked against
 * the bars and levels the stub service returns. kline() waits for drawn day bars before each test
 * acts.
 */
package org.valreno.client.ifapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.valreno.client.config.AppState;
import org.valreno.client.util.StockManager;
import org.valreno.client.viewpager.VerticalViewPager;
import org.valreno.data.DailyQuote;

/** The K线 page of an A-share: indicators, periods, level sets, zoom and the long press. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class KLinePagesTest {
    @After
    public void tearDown() throws Exception {
        ShapanPagesTest.closeGroup();
    }

    /** The stock's K线 page, reached by the bottom menu from its 沙盘, once its day bars are drawn. */
    private static KLineActivity kline() throws Exception {
        // The vertical pager holds a page per stock, and the page at the stock set manager's
        // current index is the one opened.
        KLineActivity k = Screens.page(ShapanPagesTest.fromShapanByMenu(1).klinePager, AppState.stockSetManager.getIndex());
        // Ready means bars are loaded, no load is running and the first indicator label has text.
        Screens.waitFor(() -> k.chartData.points != null && !k.chartData.points.isEmpty() && !AppState.isBusy
                && k.indexTexts[0].getText().length() > 0, 15000);
        return k;
    }

    /** The stand-in's bars of a kind ("day", "week", ...) for the stock. */
    private static JSONArray bars(String kind) throws Exception {
        // The kind is appended as "&Kind=" to a MinuteData request, and the parsed reply is cast
        // to the bar array.
        return (JSONArray) ShapanPagesTest.ask("MinuteData", "&Kind=" + kind);
    }

    private static void pick(int item) {
        // Clicks an item in the most recently shown dialog, so it must follow the click that opens
        // that dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static String index(KLineActivity k) {
        // Joins the three indicator labels with single spaces, the form the asserts compare
        // against.
        return k.indexTexts[0].getText() + " " + k.indexTexts[1].getText() + " " + k.indexTexts[2].getText();
    }

    @Test
    public void indicatorPickedInItsDialogShowsItsValuesAndATapCyclesThem() throws Exception {
        KLineActivity k = kline();
        k.indicatorButton.performClick();
        pick(3); // RSI
        Screens.waitFor(() -> index(k).startsWith("RSI"), 5000);
        int last = k.chartData.points.size() - 1;
        // Going by the asserted format, the rows of floatMatrixD hold RSI6, RSI12 and RSI24, and
        // the last column is the newest bar.
        float[][] rsi = k.chartData.floatMatrixD;
        assertEquals(String.format("RSI6:%.2f RSI12:%.2f RSI24:%.2f", rsi[0][last], rsi[1][last], rsi[2][last]), index(k));

        k.getView().findViewById(R.id.indexview_layout).performClick(); // after RSI: VOL again
        Screens.waitFor(() -> index(k).startsWith("VOL"), 5000);
        // The VOL label shows the newest day bar's volume, formatted by StockManager.formatAmount.
        JSONArray days = bars("day");
        assertEquals("VOL:" + StockManager.formatAmount(days.getJSONObject(days.length() - 1).getDouble("volume")),
                k.indexTexts[0].getText().toString());
    }

    @Test
    public void weekPeriodLoadsTheWeekBars() throws Exception {
        KLineActivity k = kline();
        k.getView().findViewById(R.id.zhouqi_id).performClick();
        pick(5); // 周线
        JSONArray weeks = bars("week");
        // Waits until the chart holds as many points as the stub has week bars. Each bar's date
        // and close are then compared in order.
        Screens.waitFor(() -> k.chartData.points.size() == weeks.length() && !AppState.isBusy, 10000);
        assertEquals(ShapanPagesTest.quote().getString("name") + "-周线", Screens.title());
        for (int i = 0; i < weeks.length(); i++) {
            DailyQuote bar = (DailyQuote) k.chartData.points.get(i);
            assertEquals(weeks.getJSONObject(i).getString("date"), bar.getDate());
            assertEquals(weeks.getJSONObject(i).getDouble("newPrice"), bar.getNewPrice(), 0.001);
        }
    }

    @Test
    public void nearMidAndFarShowTheirLevelSets() throws Exception {
        KLineActivity k = kline();
        // The order 1, 2, 0 ends on the first option. Each pick must open the same three-item
        // dialog and show ShapanPagesTest.levels(v).
        for (int v : new int[] { 1, 2, 0 }) {
            k.marketTypeLayout.performClick();
            assertEquals("[近距, 中距, 远距]", Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
            pick(v);
            Screens.assertLevels(k.forecastPriceView, ShapanPagesTest.levels(v), 2);
        }
    }

    @Test
    public void zoomChangesTheBarWidthWithinItsBounds() throws Exception {
        KLineActivity k = kline();
        // For example, at the widest bar of 36 the width gives 430 / 36 = 11 columns, unless the
        // stock has fewer bars.
        int bars = k.chartData.points.size(), width = 480 - 50; // the screen less kline_empty_width
        for (int i = 0; i < 20 && k.zoomInButton.isEnabled(); i++) {
            k.zoomInButton.performClick();
        }
        // One extra click past the disabled state must leave the width at its maximum of 36.
        k.zoomInButton.performClick();
        assertEquals(36, k.chartData.maxLength);
        assertEquals(Math.min(bars, width / 36), k.chartData.colTotal);
        for (int i = 0; i < 20 && k.zoomOutButton.isEnabled(); i++) {
            k.zoomOutButton.performClick();
        }
        // Likewise the width cannot go below 2, where 430 / 2 = 215 columns fit.
        k.zoomOutButton.performClick();
        assertEquals(2, k.chartData.maxLength);
        assertEquals(Math.min(bars, width / 2), k.chartData.colTotal);
    }

    @Test
    public void longPressShowsTheChosenBarInThePriceBar() throws Exception {
        KLineActivity k = kline();
        // Aims at the middle of column 10. With maxLength 8, x = 80 + 4 = 84.
        int column = 10, x = column * k.chartData.maxLength + k.chartData.maxLength / 2;
        long t = SystemClock.uptimeMillis();
        k.kLineView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        Screens.waitFor(() -> k.chartData.selectedIndex != -1, 3000);
        int chosen = k.chartData.columnCount + column - 1; // the app's charts take the bar left of the touched column
        assertEquals(chosen, k.chartData.selectedIndex);
        JSONArray days = bars("day");
        // The chart's points are taken as the newest points.size() days. With 300 days, 120 points
        // and chosen 50, that is day index 230.
        JSONObject bar = days.getJSONObject(days.length() - k.chartData.points.size() + chosen);
        Screens.waitFor(() -> Screens.text(k.priceBar, R.id.klineDate).equals(
                bar.getString("date").substring(0, 10).replace("-", "")), 3000);
        assertEquals(bar.getString("beginPrice"), Screens.text(k.priceBar, R.id.openPrice));
        assertEquals(bar.getString("maxPrice"), Screens.text(k.priceBar, R.id.highPrice));
        assertEquals(bar.getString("minPrice"), Screens.text(k.priceBar, R.id.lowPrice));
        assertEquals(bar.getString("newPrice"), Screens.text(k.priceBar, R.id.closePrice));
    }

    @Test
    public void pageMadeAgainByThePagerStillPicksABarOnLongPress() throws Exception {
        KLineActivity k = kline();
        int here = AppState.stockSetManager.getIndex();
        VerticalViewPager pager = ((ViewPagerActivity) k.getActivity()).klinePager;
        // A page two stocks away is picked on whichever side has room, so the current page's view
        // is destroyed.
        int other = here >= 2 ? here - 2 : here + 2;
        KLineActivity away = Screens.page(pager, other);
        pager.setCurrentItem(other, false); // two stocks away: the pager destroys this page's view
        Screens.waitFor(() -> away.chartData != null && away.chartData.points != null && !away.chartData.points.isEmpty() && !AppState.isBusy, 15000);
        // A null view confirms that the pager destroyed it while the fragment object lived on.
        assertNull(k.getView());
        pager.setCurrentItem(here, false); // and back: the same page makes its view again
        Screens.waitFor(() -> k.chartData != null && k.chartData.points != null && !k.chartData.points.isEmpty()
                && !AppState.isBusy && k.indexTexts[0].getText().length() > 0, 15000);
        int x = 10 * k.chartData.maxLength + k.chartData.maxLength / 2;
        long t = SystemClock.uptimeMillis();
        k.kLineView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        Screens.waitFor(() -> k.chartData.selectedIndex != -1, 3000);
        assertEquals(k.chartData.columnCount + 9, k.chartData.selectedIndex); // the bar left of the touched column
    }
}
