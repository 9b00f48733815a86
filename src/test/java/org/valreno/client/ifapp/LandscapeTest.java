/*
 * Robolectric tests open a futures contract's K线, press its 横屏 button and build
 * ViewPagerActivity_H from the captured intent with landscape qualifiers. They check the levels
 * shown for a long-pressed day, and the dashed 定位线 that the canvas records when the lines are
 * turned on and off. They also check the 收盘线 cycle page with its 竖屏 button, and that pausing
 * straight after resuming leaves the refresh task cleared. The landscape controller is held in a
 * field so that tearDown can pause it before closing the group.
 */
package org.valreno.client.ifapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.util.PriceMath;
import org.valreno.data.DailyQuote;

/** K线's 横屏 (ViewPagerActivity_H): a day's levels, the 定位线, the cycle page and 竖屏. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.LEGACY) // the canvas keeps a history of what was drawn
public class LandscapeTest {
    /**
     * Set by openLandscape, and null if a test failed before the activity was built; tearDown
     * pauses it only when it is set.
     */
    private ActivityController<ViewPagerActivity_H> landscape;

    @After
    public void tearDown() throws Exception {
        if (landscape != null) {
            landscape.pause();
        }
        Screens.closeGroup();
    }

    /** The contract's K线 page, then its 横屏 button; gives the landscape K-line page once drawn. */
    private KLineActivity_H openLandscape(String code) throws Exception {
        // Signs in with the SF licence for cell "0" and opens contract 1.
        FuturesListTest.signedIn("\"0\":\"SF\"");
        ViewPagerActivity vp = ReviewTest.openContract(1);
        Screens.tapBottomMenu(1); // K线
        KLineActivity kline = Screens.page(vp.klinePager, 1);
        Screens.waitFor(() -> kline.chartData.points != null && !kline.chartData.points.isEmpty() && !AppState.isBusy, 15000);
        kline.getView().findViewById(R.id.landscape_btn).performClick();
        // The button's intent is captured rather than run. The qualifiers are switched to
        // landscape before that intent builds ViewPagerActivity_H.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RuntimeEnvironment.setQualifiers("+land"); // the activity asks for landscape
        landscape = Robolectric.buildActivity(ViewPagerActivity_H.class, intent).setup();
        // Reads the private "klinePages" list and takes page 1, which matches the contract index
        // opened.
        KLineActivity_H page = ReflectionHelpers.<List<KLineActivity_H>>getField(landscape.get(), "klinePages").get(1);
        // Ready means points are loaded, columns are laid out and the level panel is visible.
        Screens.waitFor(() -> page.chartState.points != null && page.chartState.colTotal > 0
                && page.forecastPriceView.findViewById(R.id.fp_layout).getVisibility() == View.VISIBLE, 15000);
        return page;
    }

    @Test
    public void longPressShowsTheDaysLevelsAndTheLinesDrawThem() throws Exception {
        String code = FuturesListTest.contracts().get(1);
        KLineActivity_H page = openLandscape(code);

        // a long press on the 10th bar from the right
        List<?> bars = page.chartState.points;
        int pick = bars.size() - 10, width = page.chartState.maxLength;
        // Converts pick to a screen column relative to columnCount, plus one because the chart
        // takes the bar left of the touched column. With columnCount 100, pick 120 and width 8, x
        // = 21 × 8 + 4 = 172.
        float x = (pick - page.chartState.columnCount + 1) * width + width / 2f, y = page.klineView.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        page.klineView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for a second of looper time turns the down event into a long press before the up
        // event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.klineView.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        String day = ((DailyQuote) bars.get(pick)).getDate().substring(0, 10).replace("-", "");
        // The level request joins the contract code with "--SZ399300" and the eight-digit day.
        JSONObject levels = FuturesListTest.ask("IFForecastData", code + "--SZ399300&Date=" + day);
        View fv = page.forecastPriceView;
        // Integer.parseInt drops the leading zeros of the month and day in the label.
        String label = Integer.parseInt(day.substring(4, 6)) + "月" + Integer.parseInt(day.substring(6)) + "日定位值";
        assertEquals(label, Screens.text(fv, R.id.date_tv));
        Screens.assertLevels(fv, levels, 1);

        TextView dwx = (TextView) page.getView().findViewById(R.id.dwx_tv);
        // This first call only clears the drawing history, so the later call sees just the lines
        // drawn after the toggle.
        dashes(page);
        dwx.performClick(); // 显示定位线
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消定位线", dwx.getText().toString());
        TreeMap<Integer, Integer> drawn = dashes(page);
        assertEquals(6, drawn.size());
        for (int i = 0; i < 6; i++) {
            // Level i comes from key 'A' + i, mapped to a row by PriceMath.interpolateY with the
            // chart's counter, minValue and scale, and drawn in AppConfig.lineColors[i].
            int want = PriceMath.interpolateY(levels.getDouble(String.valueOf((char) ('A' + i))), page.chartState.counter, 0,
                    page.chartState.minValue, page.chartState.scale);
            assertEquals("level " + i, Integer.valueOf(want), drawn.get(AppConfig.lineColors[i]));
        }
        dwx.performClick(); // 取消定位线
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("显示定位线", dwx.getText().toString());
        // Turning the lines off clears threshold, and no further dashes are drawn.
        assertNull(page.chartState.threshold);
        assertTrue(dashes(page).isEmpty());
    }

    @Test
    public void cyclePageOpensAndPortraitReturns() throws Exception {
        String code = FuturesListTest.contracts().get(1);
        KLineActivity_H page = openLandscape(code);
        page.getView().findViewById(R.id.cpline_btn).performClick(); // 收盘线
        ClosePriceLineActivity_H cycle = ReflectionHelpers.<List<ClosePriceLineActivity_H>>getField(landscape.get(), "dealPages")
                .get(1);
        JSONObject quote = FuturesListTest.ask("SelfStockRtData", code);
        Screens.waitFor(() -> cycle.getView() != null && Screens.text(cycle.getView(), R.id.closePrice).matches("\\d.*"),
                15000);
        // The landscape pager stays on page 1, the contract that was opened.
        assertEquals(1, ReflectionHelpers.<ViewPager>getField(landscape.get(), "viewPager").getCurrentItem());
        // The cycle page shows the close to one decimal, and the date as eight digits.
        assertEquals(String.format("%.1f", quote.getDouble("newPrice")), Screens.text(cycle.getView(), R.id.closePrice));
        assertEquals(quote.getString("date").substring(0, 10).replace("-", ""), Screens.text(cycle.getView(), R.id.klineDate));
        cycle.getView().findViewById(R.id.portrait_btn).performClick(); // 竖屏
        assertTrue(landscape.get().isFinishing());
    }

    @Test
    public void pausingRightAfterResumingKeepsTheRefreshStopped() throws Exception {
        KLineActivity_H page = openLandscape(FuturesListTest.contracts().get(1));
        // refreshTask is set once the page resumes, so its presence shows the refresh started.
        Screens.waitFor(() -> page.refreshTask != null, 15000); // the refresh started on resuming
        landscape.pause().resume().pause(); // paused within the second
        assertNull(page.refreshTask);
        long end = System.currentTimeMillis() + 3000;
        // Waits 3 s of real time with no load running; the task must still be null, so nothing
        // rescheduled it.
        Screens.waitFor(() -> System.currentTimeMillis() > end && !AppState.isBusy, 10000);
        assertNull(page.refreshTask);
        landscape.resume(); // as the tear-down expects
    }

    /** The rows of the dashed level lines drawn on the K-line bitmap since the last call, by colour. */
    private static TreeMap<Integer, Integer> dashes(KLineActivity_H page) {
        // The view's private "canvas" field holds the bitmap canvas; its legacy shadow records
        // every line drawn.
        Canvas c = ReflectionHelpers.getField(page.klineView, "canvas");
        ShadowLegacyCanvas s = Shadow.extract(c);
        TreeMap<Integer, Integer> rows = new TreeMap<Integer, Integer>();
        for (int i = 0; i < s.getLinePaintHistoryCount(); i++) {
            ShadowCanvas.LinePaintHistoryEvent e = s.getDrawnLine(i);
            // A level dash is taken to be a horizontal segment 2 px long. Only the last row seen
            // for each colour is kept.
            if (e.stopX - e.startX == 2 && e.startY == e.stopY) {
                rows.put(e.paint.getColor(), (int) e.startY);
            }
        }
        // Clearing the history means each call reports only the lines drawn since the previous
        // call.
        s.resetCanvasHistory();
        return rows;
    }
}
