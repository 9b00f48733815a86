/*
 * Tests of 复盘: SelectDateActivity takes a year, month and day, refuses dates it cannot replay, and
 * opens ReviewActivity, whose minute line, levels and progress the tests compare against replies
 * fetched from the service with Screens.post. The CanvasSurface shadow gives every SurfaceView a
 * holder that draws onto a fixed bitmap, so the views' drawing can run under Robolectric.
 * openContract and bars are package-visible because TrainingTest builds on them. tearDown closes
 * the activity group after each test, so each test reaches the page afresh through openSelectDate.
 */
package org.valreno.client.ifapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.valreno.client.model.StockDetail;

/** 复盘 (SelectDateActivity, then ReviewActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = ReviewTest.CanvasSurface.class)
public class ReviewTest {
    /** Robolectric's SurfaceView holder gives no Canvas; this one gives a Canvas on a Bitmap. */
    @Implements(SurfaceView.class)
    public static class CanvasSurface extends ShadowSurfaceView {
        /**
         * One bitmap per shadowed view, 480 by 800 like the configured screen qualifiers.
         */
        private final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        /**
         * Both lockCanvas forms return a new Canvas on the same bitmap, so successive frames draw
         * over one another and the dirty rectangle is ignored.
         */
        private final SurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(bitmap);
            }

            @Override
            public Canvas lockCanvas(Rect dirty) {
                return new Canvas(bitmap);
            }
        };

        @Override
        @Implementation
        protected SurfaceHolder getHolder() {
            // Returns the same holder on every call, so the view and its drawing code share one
            // surface.
            return holder;
        }
    }

    @After
    public void tearDown() throws Exception {
        Screens.closeGroup();
    }

    /** From MainActivity's 股指期货 entry, taps the list's row; gives the detail frame once its 沙盘 is drawn. */
    static ViewPagerActivity openContract(int row) throws Exception {
        // Opens the contract's detail frame under the "hxfy" key, then waits until its 沙盘 page is
        // drawn.
        ViewPagerActivity vp = Screens.page(FuturesListTest.tapContract(row), "hxfy");
        ShapanPagesTest.shapan(vp, row);
        return vp;
    }

    /** The stand-in's bars of a kind for a day ("" for all days). */
    static JSONArray bars(String code, String kind, String ymd) throws Exception {
        // StartDate and EndDate are both ymd, so a date like "20231105" asks for that one day, and
        // "" leaves both bounds empty.
        return Screens.post("Market=SF&ReqType=MinuteData&Code=" + code + "&Kind=" + kind + "&StartDate=" + ymd + "&EndDate=" + ymd)
                .getJSONArray("data");
    }

    /** The bottom menu's 复盘 on the first contract; gives its date page once its day chart is drawn. */
    private static SelectDateActivity openSelectDate() throws Exception {
        // Signs in with an SF entry in varCodeList, then taps the fourth bottom-menu item (index
        // 3), 复盘.
        FuturesListTest.signedIn("\"0\":\"SF\"");
        ViewPagerActivity vp = openContract(1);
        Screens.tapBottomMenu(3);
        SelectDateActivity select = Screens.page((GeneralActivityGroup) vp.getParent(), "xzrq");
        // The page fills the year field once its day chart has loaded, so a four-character year
        // marks that it is ready.
        Screens.waitFor(() -> Screens.text(select.getWindow().getDecorView(), R.id.year_et).length() == 4, 15000);
        return select;
    }

    /**
     * Writes plain integers, so month 3 becomes "3", not "03"; the first test picks such a date on
     * purpose.
     */
    private static void query(SelectDateActivity select, int year, int month, int day) {
        View root = select.getWindow().getDecorView();
        ((TextView) root.findViewById(R.id.year_et)).setText(String.valueOf(year));
        ((TextView) root.findViewById(R.id.month_et)).setText(String.valueOf(month));
        ((TextView) root.findViewById(R.id.day_et)).setText(String.valueOf(day));
        root.findViewById(R.id.ok_btn).performClick();
    }

    private static int drawIndex(ReviewActivity review) {
        // drawIndex is private to the review view and is read by reflection.
        return ReflectionHelpers.getField(review.reviewView, "drawIndex");
    }

    @Test
    public void pastDayReplaysItsMinuteLineWithItsLevels() throws Exception {
        String code = FuturesListTest.contracts().get(1);
        SelectDateActivity select = openSelectDate();
        // the latest past day whose month or day has one digit
        JSONArray days = bars(code, "day", "");
        LocalDate day = null;
        // Walks back from the next-to-last bar until it finds a date with a one-digit month or
        // day; for example, day 15 of month 11 is passed over and day 5 of month 11 is taken. If
        // no bar qualifies, the index goes below 0 and getJSONObject throws.
        for (int i = days.length() - 2; day == null; i--) {
            LocalDate d = LocalDate.parse(days.getJSONObject(i).getString("date").substring(0, 10));
            day = d.getMonthValue() < 10 || d.getDayOfMonth() < 10 ? d : null;
        }
        String ymd = day.toString().replace("-", "");
        query(select, day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        GeneralActivityGroup g = (GeneralActivityGroup) select.getParent();
        // The review page is registered under "ggfp" before its minute data arrives, so both
        // conditions are needed.
        Screens.waitFor(() -> g.getLocalActivityManager().getActivity("ggfp") != null
                && ((ReviewActivity) g.getLocalActivityManager().getActivity("ggfp")).reviewView.minuteList != null, 20000);
        ReviewActivity review = (ReviewActivity) g.getLocalActivityManager().getActivity("ggfp");

        JSONArray minutes = bars(code, "1m", ymd);
        List<?> line = review.reviewView.minuteList;
        assertEquals(minutes.length(), line.size());
        for (int i = 0; i < line.size(); i++) {
            // Each point's ratio must equal that minute's newPrice within 0.001.
            assertEquals(minutes.getJSONObject(i).getDouble("newPrice"), ((StockDetail) line.get(i)).getRatio(), 0.001);
        }
        // The levels request names the contract together with SZ399300, and the contract's own
        // object is read from the first data entry.
        JSONObject levels = Screens.post("Market=SF&ReqType=IFForecastData&Code=" + code + "--SZ399300&Date=" + ymd)
                .getJSONArray("data").getJSONObject(0).getJSONObject(code);
        // The header drops leading zeros: month 3, day 7 shows as "3月7日".
        assertEquals(day.getMonthValue() + "月" + day.getDayOfMonth() + "日", Screens.text(review.forecastView, R.id.date_tv));
        Screens.assertLevels(review.forecastView, levels, 1);

        review.runButton.performClick(); // 开始
        // Waits until at least two steps have been drawn before pausing.
        Screens.waitFor(() -> drawIndex(review) >= 2, 10000);
        assertEquals(View.VISIBLE, review.pauseButton.getVisibility());
        review.pauseButton.performClick(); // 暂停
        assertEquals(View.VISIBLE, review.runButton.getVisibility());
        // Allows 1.5 s for a tick already in flight to finish, then checks that 2.5 s more add no
        // steps.
        long settle = System.currentTimeMillis() + 1500;
        Screens.waitFor(() -> System.currentTimeMillis() > settle, 5000);
        int stopped = drawIndex(review);
        long later = System.currentTimeMillis() + 2500;
        Screens.waitFor(() -> System.currentTimeMillis() > later, 5000);
        assertEquals(stopped, drawIndex(review));

        // the view's report of step 99 (with its offset from the open): 37 per step out of 10000
        Message step = new Message();
        step.arg1 = 99;
        step.arg2 = ReflectionHelpers.<Integer>getField(review.reviewView, "startOffset");
        review.callbackHandler.sendMessage(step);
        shadowOf(Looper.getMainLooper()).idle();
        // By the comment above, 99 steps × 37 = 3663 parts of 10000, which the page shows
        // truncated as " 36/100".
        assertEquals(" 36/100", review.progressText.getText().toString());
    }

    @Test
    public void minutesArrivingBeforeTheLevelsStillOpenTheReplay() throws Exception {
        String code = FuturesListTest.contracts().get(1);
        SelectDateActivity select = openSelectDate();
        Handler levels = select.tickHandler;
        List<Message> held = new ArrayList<>();
        // Holds back every level message. Each one is copied with Message.obtain because the
        // Looper recycles the original after handleMessage returns.
        select.tickHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                held.add(Message.obtain(m));
            }
        };
        JSONArray days = bars(code, "day", "");
        LocalDate day = LocalDate.parse(days.getJSONObject(days.length() - 2).getString("date").substring(0, 10));
        query(select, day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        Screens.waitFor(() -> select.dataList != null && !held.isEmpty(), 20000); // the minutes are in, the levels held back
        // Delivers the first held message to the page's original handler only after the minutes
        // have arrived, reversing the usual order.
        levels.sendMessage(held.get(0));
        GeneralActivityGroup g = (GeneralActivityGroup) select.getParent();
        Screens.waitFor(() -> g.getLocalActivityManager().getActivity("ggfp") != null, 5000);
    }

    @Test
    public void todayBeforeTheCloseAndDaysBeforeTheDataAreRefused() throws Exception {
        String code = FuturesListTest.contracts().get(1);
        SelectDateActivity select = openSelectDate();
        TimeZone zone = TimeZone.getDefault();
        try {
            // a device clock at 10 o'clock, whatever the hour of the run
            int offset = 10 - LocalDateTime.now(ZoneOffset.UTC).getHour();
            ZoneOffset at10 = ZoneOffset.ofHours(offset < -12 ? offset + 24 : offset);
            TimeZone.setDefault(TimeZone.getTimeZone(at10));
            // Today is taken in the same zone, so the date entered is the device's current day,
            // which must be refused before the close.
            LocalDate today = LocalDate.now(at10);
            query(select, today.getYear(), today.getMonthValue(), today.getDayOfMonth());
            assertEquals("当日复盘功能仅在交易结束后提供", ShadowToast.getTextOfLatestToast());
        } finally {
            TimeZone.setDefault(zone);
        }
        JSONArray days = bars(code, "day", "");
        // The day before the earliest bar lies outside the available data, so it must be refused.
        LocalDate before = LocalDate.parse(days.getJSONObject(0).getString("date").substring(0, 10)).minusDays(1);
        query(select, before.getYear(), before.getMonthValue(), before.getDayOfMonth());
        assertEquals("当日选定的复盘日期超出允许的时间范围", ShadowToast.getTextOfLatestToast());
    }
}
