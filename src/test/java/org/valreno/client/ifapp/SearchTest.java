/*
 * Robolectric tests for stock search. search() opens the 沪深A股 group and clicks the title bar's
 * query button, then takes SearchActivity from the group. It taps keys on the app's KeyboardViews
 * by dispatching touches at each key's centre, clicks query, and waits for the result adapter. The
 * tests compare the result rows with the server's SSInfoData reply, add stocks to the watch list
 * up to its 100-stock cap, open a stock from a row, and check the no-match toast.
 * SelfStockListTest supplies sign-in and the watch-list checks.
 */
package org.valreno.client.ifapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;

/** The title bar's query button in 沪深A股, the app's keyboards, the results and what a row offers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class SearchTest {
    @After
    public void tearDown() throws Exception {
        Screens.closeGroup();
    }

    /** Opens search from 沪深A股's title bar, types the keys (labels of the side and main keyboards), taps 查询. */
    static SearchActivity search(String... keys) throws Exception {
        HSStockActivityGroup g = SelfStockListTest.open(HSStockActivityGroup.class, 0);
        AppState.titleBar.findViewById(R.id.query_btn).performClick();
        // The search page is looked up among the group's local activities under the id
        // PrefKeys.stockSpecialCode.
        SearchActivity s = Screens.page(g, PrefKeys.stockSpecialCode);
        for (String k : keys) {
            // Three-character labels such as "000" sit on the side keyboard, and every other label
            // is on the main keyboard.
            press((KeyboardView) s.findViewById(k.length() == 3 ? R.id.left_keyboard : R.id.keyboard), k);
        }
        s.findViewById(R.id.query).performClick();
        // A non-null adapter marks the reply as handled, both for matches and for none. Otherwise
        // the wait fails after 10 s.
        Screens.waitFor(() -> s.resultList.getAdapter() != null, 10000);
        return s;
    }

    /** Taps the key with the label, as a finger would. */
    private static void press(KeyboardView kb, String label) {
        for (Keyboard.Key k : kb.getKeyboard().getKeys()) {
            if (label.equals(String.valueOf(k.label))) {
                // The key's centre in view coordinates is padding plus the key's offset plus half
                // its size. A key at x 0, width 60, with padding 4 is hit at x 34.
                float x = kb.getPaddingLeft() + k.x + k.width / 2f, y = kb.getPaddingTop() + k.y + k.height / 2f;
                long t = SystemClock.uptimeMillis();
                kb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                // The UP comes 20 ms after the DOWN, making a short tap rather than a long press.
                kb.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        // A label with no matching key fails the test instead of typing nothing.
        throw new AssertionError("no key " + label);
    }

    private static View row(SearchActivity s, int i) {
        ListView list = s.resultList;
        // getView builds a fresh row without a convertView, so the row reflects the adapter's
        // current data, such as the tip after an add.
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void keysFindTheStandInsMatchesThenAddUpToTheCap() throws Exception {
        String[] mine = new String[99];
        for (int i = 0; i < mine.length; i++) {
            // The codes run SH680000..SH680098, filling the watch list one short of the 100 cap.
            mine[i] = String.format("SH68%04d", i);
        }
        SelfStockListTest.signedIn(mine);
        SearchActivity s = search("000", "0");
        // The side key "000" plus the main key "0" gives four zeros in the input.
        assertEquals("0000", s.inputEdit.getText().toString());

        JSONArray want = SelfStockListTest.postAsUser("ReqType=SSInfoData&Market=HS&Code=0000").getJSONArray("data");
        List<String> rows = new ArrayList<String>(), expected = new ArrayList<String>();
        for (int i = 0; i < want.length(); i++) {
            String code = want.getJSONObject(i).getString("code");
            // SH60 codes get 沪A, SZ00 codes get 深A and all others get nothing. Each row's text is
            // its info and type joined by one space.
            String label = code.startsWith("SH60") ? "沪A" : code.startsWith("SZ00") ? "深A" : "";
            expected.add(want.getJSONObject(i).getString("name") + "(" + code + ") " + label);
            rows.add(Screens.text(row(s, i), R.id.stockinfo) + " " + Screens.text(row(s, i), R.id.stockType));
        }
        assertEquals(expected, rows);
        assertEquals(want.length(), s.resultList.getAdapter().getCount());

        // Rows follow the reply's order, so indexOf on its codes finds each stock's row.
        int vanke = Screens.codes(want).indexOf("SZ000002"), pingan = Screens.codes(want).indexOf("SZ000001");
        row(s, vanke).findViewById(R.id.addstock).performClick();
        Screens.settle();
        List<String> kept = new ArrayList<String>(Arrays.asList(mine));
        // The added code goes to the front of the 99, making exactly 100.
        kept.add(0, "SZ000002");
        SelfStockListTest.assertWatchList("HS", kept);
        assertEquals("已添加为自选", Screens.text(row(s, vanke), R.id.tip));

        row(s, pingan).findViewById(R.id.addstock).performClick();
        // At 100 the second add is refused with a toast, and the watch list stays as it was.
        assertEquals("您已达到自选股数量上限(100个)，不能继续添加。", ShadowToast.getTextOfLatestToast());
        assertEquals(kept, SelfStockListTest.watchList("HS"));
    }

    @Test
    public void aRowOpensThatStockAlone() throws Exception {
        SelfStockListTest.signedIn();
        SearchActivity s = search("6", "0", "0", "5", "1", "9");
        assertEquals("贵州茅台(SH600519)", Screens.text(row(s, 0), R.id.stockinfo));
        Screens.tapRow(s.resultList, 0);
        Screens.waitFor(() -> "贵州茅台-沙盘".equals(Screens.title()), 10000);
        // Opening from a search row leaves a stock set that holds only that stock.
        assertEquals(1, AppState.stockSetManager.getItems().size());
        assertEquals("SH600519", AppState.stockSetManager.getCurrent().getCode());
    }

    @Test
    public void noMatchSaysSo() throws Exception {
        SelfStockListTest.signedIn();
        // No toast exists yet, so the toast read after the search must come from it.
        assertNull(ShadowToast.getTextOfLatestToast());
        SearchActivity s = search("9", "9", "9", "9", "9", "9");
        assertEquals("没有符合条件的股票", ShadowToast.getTextOfLatestToast());
        // An empty reply still sets an adapter with zero rows, which is what lets search() return.
        assertEquals(0, s.resultList.getAdapter().getCount());
    }
}
