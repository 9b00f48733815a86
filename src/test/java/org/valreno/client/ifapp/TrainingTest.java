/*
 * Tests of 练习 on the first contract: openTraining reaches TrainingActivity through the bottom
 * menu, waits for it to load, and opens the 设置 day chart. playChosenDay then taps a column on that
 * chart, starts the replay, and keeps the stub's minutes for the chosen day in the minutes field.
 * The tests pause and resume the replay with chart taps, trade with the button bar, and compare
 * the shown lots, floating profit and equity with figures computed from those minutes and fee().
 * The training field records the page so tearDown can end its replay before the group is closed.
 */
package org.valreno.client.ifapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.valreno.client.model.StockDetail;
import org.valreno.data.DailyQuote;

/** 练习 (TrainingActivity) on a contract: a chosen day plays, trades move the account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = ReviewTest.CanvasSurface.class)
public class TrainingTest {
    /**
     * Set in openTraining; it stays null when a test fails earlier, which tearDown allows for.
     */
    private TrainingActivity training;
    /**
     * Filled only by playChosenDay, so price() is valid only after that call.
     */
    private JSONArray minutes;

    @After
    public void tearDown() throws Exception {
        if (training != null) {
            // Called before closeGroup so the replay stops before the page goes away.
            training.trainingView.surfaceDestroyed(null); // leaving the page ends the replay
        }
        Screens.closeGroup();
    }

    /**
     * The bottom menu's 练习 on the first contract, a day picked on the 设置 chart, then 开始; gives
     * the page once that day plays (its minutes from the stand-in in {@link #minutes}).
     */
    private TrainingActivity playChosenDay() throws Exception {
        TrainingActivity t = openTraining();
        String code = FuturesListTest.contracts().get(1);
        List<?> days = t.chartData.points;
        // Picks the fifth day from the end of the chart's data.
        int pick = days.size() - 5, width = t.chartData.maxLength;
        // Puts the tap at the middle of a column, (pick − columnCount + 1) widths from the left
        // edge; for example, pick 95, columnCount 90 and width 10 give x = 6 × 10 + 5 = 65.
        float x = (pick - t.chartData.columnCount + 1) * width + width / 2f;
        long now = SystemClock.uptimeMillis();
        t.selectDateView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        String day = ((DailyQuote) days.get(pick)).getDate().substring(0, 10).replace("-", "");
        // The tap fills the date field with the picked day in yyyyMMdd form.
        Screens.waitFor(() -> day.equals(t.dateEditText.getText().toString()), 5000);
        ((GridView) t.findViewById(R.id.btnbar)).performItemClick(null, 4, 4); // 开始
        minutes = ReviewTest.bars(code, "1m", day);
        // Waits until the first loaded minute carries the chosen day's date, so the day
        // openTraining loaded by itself no longer counts, and until the replay has advanced past
        // index 2.
        Screens.waitFor(() -> t.trainingView.minuteList != null && ((StockDetail) t.trainingView.minuteList.get(0)).getMarket()
                .startsWith(minutes.getJSONObject(0).getString("date")) && t.trainingView.getCurrentIndex() > 2, 20000);
        assertEquals(day, Screens.text(t.getWindow().getDecorView(), R.id.date_tv));
        return t;
    }

    /** The bottom menu's 练习 on the first contract, then 设置 once it has loaded a day of its own choosing; gives the page. */
    private TrainingActivity openTraining() throws Exception {
        FuturesListTest.signedIn("\"0\":\"SF\"");
        ViewPagerActivity vp = ReviewTest.openContract(1);
        Screens.tapBottomMenu(4);
        TrainingActivity t = training = Screens.page((GeneralActivityGroup) vp.getParent(), "qhlx");
        // The 设置 button is used only after both lists have loaded and the button has been enabled.
        Screens.waitFor(() -> t.trainingView.minuteList != null && t.trainingView.indexList != null
                && t.findViewById(R.id.setup).isEnabled(), 20000);
        t.findViewById(R.id.setup).performClick(); // 设置: the day chart
        shadowOf(Looper.getMainLooper()).idle();
        return t;
    }

    /** A tap on the chart toggles the replay; waits for the tick in progress to end. */
    private static void tapChart(TrainingActivity t) throws Exception {
        long now = SystemClock.uptimeMillis();
        // A tap at (10, 10) on the chart toggles between playing and paused.
        t.trainingView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Waits 800 ms in real time so a tick already under way can finish before the index is
        // read.
        long settled = System.currentTimeMillis() + 800;
        Screens.waitFor(() -> System.currentTimeMillis() > settled, 5000);
    }

    private float price(int minute) throws Exception {
        return (float) minutes.getJSONObject(minute).getDouble("newPrice");
    }

    private static String shown(TrainingActivity t, int id) {
        return Screens.text(t.getWindow().getDecorView(), id);
    }

    /** The fee of one lot (multiplier 300, rate 0.00003). */
    private static int fee(float price) {
        // For example, a price of 4000 gives 4000 × 300 = 1,200,000, times 0.00003, which is 36.
        return (int) (0.00003f * (price * 300));
    }

    @Test
    public void chosenDayPlaysAndABuyThenASellMoveTheAccount() throws Exception {
        TrainingActivity t = playChosenDay();
        List<?> line = t.trainingView.minuteList;
        assertEquals(minutes.length(), line.size());
        for (int i = 0; i < line.size(); i++) {
            assertEquals(price(i), ((StockDetail) line.get(i)).getRatio(), 0.001);
        }
        GridView buttons = (GridView) t.findViewById(R.id.btnbar);

        tapChart(t);
        // The buy fills at the minute at the current index, taken while the replay is paused.
        float bought = price(t.trainingView.getCurrentIndex());
        buttons.performItemClick(null, 0, 0); // 买入开仓
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", shown(t, R.id.buy_remain));
        // The starting equity is 500000, reduced by one lot's fee.
        assertEquals(String.valueOf(500000 - fee(bought)), shown(t, R.id.customer_right));

        int from = t.trainingView.getCurrentIndex();
        tapChart(t);
        // Resumes the replay, waits until it has moved more than two minutes, then pauses it
        // again.
        Screens.waitFor(() -> t.trainingView.getCurrentIndex() > from + 2, 10000);
        tapChart(t);
        int at = t.trainingView.getCurrentIndex();
        // For example, bought at 4000 with the last played minute at 4002, floating profit is 2 ×
        // 300 = 600.
        int floating = (int) ((price(at - 1) - bought) * 300); // the last minute played
        assertEquals(String.valueOf(floating), shown(t, R.id.floating_profit));
        assertEquals(String.valueOf(500000 - fee(bought) + floating), shown(t, R.id.customer_right));

        float sold = price(at);
        buttons.performItemClick(null, 1, 1); // 卖出平仓
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", shown(t, R.id.buy_remain));
        assertEquals("0", shown(t, R.id.floating_profit));
        // Closing the lot realises (sold − bought) × 300 and charges a fee on each side, and the
        // floating profit returns to 0.
        int equity = 500000 + (int) ((sold - bought) * 300) - fee(bought) - fee(sold);
        assertEquals(String.valueOf(equity), shown(t, R.id.customer_right));
    }

    @Test
    public void zoomWorksAfterLeavingTheAppAndComingBack() throws Exception {
        TrainingActivity t = openTraining();
        // The group's controller is a private static field of Screens, read here so the group can
        // run through pause, stop, restart and resume.
        ActivityController<?> group = ReflectionHelpers.getStaticField(Screens.class, "group");
        group.pause().stop().restart().resume();
        int width = t.chartData.maxLength;
        t.zoomOutView.performClick();
        // Zoom out must narrow each column by 2 after the restart.
        assertEquals(width - 2, t.chartData.maxLength);
    }

    @Test
    public void anOrderBeyondTheFundsIsRefused() throws Exception {
        TrainingActivity t = playChosenDay();
        tapChart(t);
        float p = price(t.trainingView.getCurrentIndex());
        // a new lot needs its fee and 15% of its value beside the margin (15%) and fees of the open lots
        int lots = 0;
        // Counts the lots that fit. At p = 4000, one lot's margin is 180,000 and its fee 36: zero
        // lots leave 319,964 and one lot leaves 139,928, but two lots go below 0, so lots = 2.
        while (500000 - (int) (lots * p * 300 * 0.15f) - lots * fee(p) - fee(p) - (int) (p * 300 * 0.15f) >= 0) {
            lots++;
        }
        GridView buttons = (GridView) t.findViewById(R.id.btnbar);
        for (int i = 0; i <= lots; i++) {
            // The toast is cleared before each click, so the one checked afterwards comes from the
            // last click.
            ShadowToast.reset();
            buttons.performItemClick(null, 0, 0); // 买入开仓
        }
        assertEquals("资金不足，无法开仓", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // The last of the lots + 1 clicks is refused, so the count of open lots equals lots.
        assertEquals(String.valueOf(lots), shown(t, R.id.buy_remain));
    }
}
