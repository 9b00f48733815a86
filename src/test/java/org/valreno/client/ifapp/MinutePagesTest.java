/*
 * Robolectric tests for a stock's intraday minute page: each test reaches the MinuteDealActivity
 * through ShapanPagesTest's menu route and waits until the page has loaded. It then checks what
 * the minute view draws or holds. Expected text is built from the test server's RtDealData reply,
 * in the order the view draws it. Private fields of the view (viewType, minuteDataList,
 * startOffset, selectedPos) are read through ReflectionHelpers. tearDown closes the opened group
 * after every test.
 */
package org.valreno.client.ifapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.valreno.client.config.AppState;
import org.valreno.client.model.StockDetail;
import org.valreno.data.DailyQuote;

/** The 分时 page of an A-share: 明细, 五档 and the long press that cycles them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class MinutePagesTest {
    @After
    public void tearDown() throws Exception {
        ShapanPagesTest.closeGroup();
    }

    /** The stock's 分时 page, reached by the bottom menu from its 沙盘, once its trades are in. */
    private static MinuteDealActivity deal() throws Exception {
        // Item 2 of the bottom menu leads to the deal pager, and the page is picked by the current
        // stock's index in the stock set.
        MinuteDealActivity d = Screens.page(ShapanPagesTest.fromShapanByMenu(2).dealPager, AppState.stockSetManager.getIndex());
        // Until priceList and tabSelected are set, the page has not filled its data, and isBusy is
        // the request spinner's flag. Waiting on all three stops a test from reading a half-filled
        // view, and the wait fails with an AssertionError after 15 s.
        Screens.waitFor(() -> d.priceList != null && d.tabSelected != null && !AppState.isBusy, 15000);
        return d;
    }

    /** The stand-in's trades of the stock's session day, one a minute; the last is the quote with the book. */
    private static JSONArray trades() throws Exception {
        // ask returns an untyped reply, so it is cast to the JSONArray that RtDealData yields.
        return (JSONArray) ShapanPagesTest.ask("RtDealData", "");
    }

    @Test
    public void mingxiShowsTheLatestTrades() throws Exception {
        MinuteDealActivity d = deal();
        d.getView().findViewById(R.id.mingxi).performClick();
        JSONArray t = trades();
        // The expected text is the header, then the last 13 trades. With 240 trades the loop
        // covers indices 227..239, oldest first, and it assumes at least 13 trades exist.
        StringBuilder want = new StringBuilder("时\n价\n量\n"); // the header, then the last 13 trades
        for (int i = t.length() - 13; i < t.length(); i++) {
            JSONObject o = t.getJSONObject(i);
            // substring(11, 16) takes HH:mm from a "yyyy-MM-dd HH:mm" date. The price goes through
            // float so the text matches how a float prints: 10.50 becomes "10.5".
            want.append(o.getString("date").substring(11, 16)).append('\n').append((float) o.getDouble("newPrice"))
                    .append('\n').append(o.getString("volume")).append('\n');
        }
        // contains compares against the whole drawn text, so the header and the 13 rows must
        // appear together in this order.
        Screens.waitFor(() -> ShapanPagesTest.drawn(d.minuteView).contains(want), 5000);
    }

    @Test
    public void wudangShowsTheOrderBook() throws Exception {
        MinuteDealActivity d = deal();
        d.getView().findViewById(R.id.fivedang).performClick();
        // Each trades() call is a separate request. The last element is the quote that carries the
        // sp/sv and bp/bv order-book fields.
        JSONObject q = trades().getJSONObject(trades().length() - 1);
        StringBuilder want = new StringBuilder(); // 卖五 .. 卖一, then 买一 .. 买五: price, then size
        // Asks run from level 5 down to 1 and bids from 1 up to 5, so the highest ask is drawn
        // first and the lowest bid last.
        for (int k = 5; k >= 1; k--) {
            want.append(q.getString("sp" + k)).append('\n').append(q.getString("sv" + k)).append('\n');
        }
        for (int k = 1; k <= 5; k++) {
            want.append(q.getString("bp" + k)).append('\n').append(q.getString("bv" + k)).append('\n');
        }
        Screens.waitFor(() -> ShapanPagesTest.drawn(d.minuteView).contains(want), 5000);
    }

    @Test
    public void longPressRightOfTheChartCyclesTheTabs() throws Exception {
        MinuteDealActivity d = deal();
        // The touch point lies 20 px right of the chart's width, beside the chart, and 20 px from
        // the top.
        float x = d.minuteView.getChartWidth() + 20, y = 20;
        // From the starting tab 0, each long press moves on by one, so the expected tabs are 1,
        // then 2, then back to 0.
        for (int tab : new int[] { 1, 2, 0 }) { // 报价 → 明细 → 五档 → 报价
            long t = SystemClock.uptimeMillis();
            // The UP is sent only after the tab flag flips, so the press is held until the view
            // reacts. Both events share the downTime t.
            d.minuteView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            Screens.waitFor(() -> d.tabSelected[tab], 3000);
            d.minuteView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
            // The view's private viewType must agree with the tab index the activity flagged.
            assertEquals(tab, (int) ReflectionHelpers.getField(d.minuteView, "viewType"));
        }
    }

    @Test
    public void aGapInTheMinuteRowsGivesEachMinuteOnce() throws Exception {
        MinuteDealActivity d = deal();
        List<?> rows = d.minDeals; // the stand-in's rows, one a minute
        assertEquals("09:31", ((DailyQuote) rows.get(0)).getDate().substring(11, 16));
        assertEquals("09:34", ((DailyQuote) rows.get(3)).getDate().substring(11, 16));
        // Keeping only rows 0 and 3 drops 09:32 and 09:33. setDealList must fill them in, so
        // minuteDataList runs 09:31 to 09:35 in order.
        d.setDealList(new ArrayList<Object>(Arrays.asList(rows.get(0), rows.get(3))));
        List<String> minutes = new ArrayList<String>();
        for (Object o : (List<?>) ReflectionHelpers.getField(d.minuteView, "minuteDataList")) {
            minutes.add(((StockDetail) o).getMarket().substring(11, 16));
        }
        assertEquals(Arrays.asList("09:31", "09:32", "09:33", "09:34", "09:35"), minutes.subList(0, 5));
        // A set of the same size means no minute appears twice anywhere in the list, not only
        // among the first five.
        assertEquals(minutes.size(), new HashSet<String>(minutes).size());
    }

    @Test
    public void selectingTheMinuteAfterTheLastRecordShowsTheLastMinute() throws Exception {
        MinuteDealActivity d = deal();
        // Selection indexes count from startOffset, so line.size() + offset is one past the last
        // record.
        List<?> line = ReflectionHelpers.getField(d.minuteView, "minuteDataList");
        int offset = ReflectionHelpers.getField(d.minuteView, "startOffset");
        TextView average = (TextView) d.getView().findViewById(R.id.avgPrice);
        d.minuteView.setSelectedIndex(-1); // no selection: the last minute's figures
        // The redraw runs through redrawHandler on the main looper, and idle() runs it before the
        // text is read.
        d.redrawHandler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        String last = average.getText().toString();
        d.minuteView.setSelectedIndex(line.size() + offset); // as DealGestureListener sets it just past the last record
        d.redrawHandler.sendEmptyMessage(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The out-of-range index is clamped to the last record, size - 1, so the average shown
        // equals the unselected one.
        assertEquals(line.size() - 1, (int) ReflectionHelpers.getField(d.minuteView, "selectedPos"));
        assertEquals(last, average.getText().toString());
    }
}
