/*
 * Drives a watch-list stock's detail frame in Robolectric against the test server. frame() opens
 * the signed-in user's first 自选股 row and waits on its 沙盘 page, deal() switches the bottom menu to
 * 分时, and alerts() opens 提醒. Each test first calls SelfStockListTest.signedIn, which gives a fresh
 * user whose HS watch-list on the server holds the given codes. It then checks both what the page
 * shows and what the server kept. The page waits check AppState.isBusy so that taps land only when
 * no request is running, and tearDown closes the activity group after each test.
 */
package org.valreno.client.ifapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;

/** A self-stock's detail frame: add/remove on 沙盘 and 分时, and 提醒. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class SelfStockFrameTest {
    /**
     * The signed-in watch-list in order, so frame() opens CODES[0] as the first row.
     */
    private static final String[] CODES = { "SH600519", "SZ000001" };

    @After
    public void tearDown() throws Exception {
        Screens.closeGroup();
    }

    /** 自选股's first row, opened on its 沙盘 page once that has loaded. */
    private static ViewPagerActivity frame() throws Exception {
        SelfStockListActivity list = SelfStockListTest.selfStocks();
        Screens.tapRow((ListView) list.tableView.findViewById(R.id.leftpartlist), 0);
        ViewPagerActivity vp = Screens.page((HSStockActivityGroup) list.getParent(), PrefKeys.hxFyCode);
        shapan(vp);
        return vp;
    }

    private static MinuteShapanActivity shapan(ViewPagerActivity vp) throws Exception {
        MinuteShapanActivity shapan = Screens.page(vp.shapanPager, 0);
        // Waits up to 15 s for the add button to exist and be enabled with no request in flight,
        // so the clicks that follow act on a loaded page.
        Screens.waitFor(() -> shapan.addButton != null && shapan.addButton.isEnabled() && !AppState.isBusy, 15000);
        return shapan;
    }

    private static MinuteDealActivity deal(ViewPagerActivity vp) throws Exception {
        // Bottom-menu item 2 swaps the frame to its 分时 pager, whose page 0 shows the same stock
        // with its own add and delete buttons.
        Screens.tapBottomMenu(2);
        MinuteDealActivity d = Screens.page(vp.dealPager, 0);
        Screens.waitFor(() -> d.addButton != null && d.addButton.isEnabled() && !AppState.isBusy, 15000);
        return d;
    }

    /** Taps del then add on a page showing CODES[0], checking the buttons and the stand-in's list after each. */
    private static void removeThenAdd(Button add, Button del) throws Exception {
        // The stock must start in the list, so delete is the button shown; each tap swaps which of
        // add and delete is visible.
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        assertEquals(View.VISIBLE, add.getVisibility());
        SelfStockListTest.assertWatchList("HS", Arrays.asList(CODES[1]));
        // Lets the page's pending request finish before the next tap.
        Screens.settle();
        add.performClick();
        assertEquals(View.VISIBLE, del.getVisibility());
        // For example, [SH600519, SZ000001] becomes [SZ000001] after delete and [SH600519,
        // SZ000001] again after add, so add puts the code back at the front.
        SelfStockListTest.assertWatchList("HS", Arrays.asList(CODES));
        Screens.settle();
    }

    @Test
    public void shapanAndDealRemoveAndAddTheShownStock() throws Exception {
        SelfStockListTest.signedIn(CODES);
        ViewPagerActivity vp = frame();
        MinuteShapanActivity shapan = shapan(vp);
        removeThenAdd(shapan.addButton, shapan.delButton);
        MinuteDealActivity d = deal(vp);
        removeThenAdd(d.addButton, d.delButton);
        // The title follows the page shown: deal() switched it from 沙盘 to 分时 for CODES[0].
        assertEquals("贵州茅台-分时", Screens.title());
    }

    @Test
    public void shapanAndDealRefuseAnAddPastTheCap() throws Exception {
        // Fills the list to 100 codes, SH680000 to SH680099, none of which is the searched
        // SH600519.
        String[] full = new String[100];
        for (int i = 0; i < full.length; i++) {
            full[i] = String.format("SH68%04d", i);
        }
        SelfStockListTest.signedIn(full);
        // Keys in 600519 one digit at a time and opens the first result, so the frame shows a
        // stock that is not in the full list.
        SearchActivity s = SearchTest.search("6", "0", "0", "5", "1", "9");
        Screens.tapRow(s.resultList, 0);
        ViewPagerActivity vp = Screens.page((HSStockActivityGroup) s.getParent(), PrefKeys.hxFyCode);
        MinuteShapanActivity shapan = shapan(vp);
        String cap = "当前自选股总数已达到您的上限（100个），\n请对自选股进行删减后再添加自选股";
        shapan.addButton.performClick();
        assertEquals(cap, ShadowToast.getTextOfLatestToast());
        MinuteDealActivity d = deal(vp);
        // Reset so the next assert sees the 分时 page's own toast, not the one left by the 沙盘 page.
        ShadowToast.reset();
        d.addButton.performClick();
        assertEquals(cap, ShadowToast.getTextOfLatestToast());
        // A refused add leaves the add button up, and the server's list stays at 100 without the
        // new code.
        assertEquals(View.VISIBLE, d.addButton.getVisibility());
        List<String> kept = SelfStockListTest.watchList("HS");
        assertEquals(100, kept.size());
        assertFalse(kept.contains("SH600519"));
    }

    /** The bottom menu's 提醒 on the frame (once the frame is idle: the menu ignores taps while it loads). */
    private static NotifiedStockSetupActivity alerts(ViewPagerActivity vp) throws Exception {
        Screens.settle();
        Screens.tapBottomMenu(4);
        NotifiedStockSetupActivity a = Screens.page((HSStockActivityGroup) vp.getParent(), PrefKeys.alertSettingsCode);
        assertEquals("提醒设置", Screens.title());
        return a;
    }

    /** Taps 确定, waits for the reply's toast; gives the stand-in's alerts. */
    private static JSONArray save(NotifiedStockSetupActivity a, String toast) throws Exception {
        // Cleared first, so a toast with the same text from an earlier save can't satisfy the
        // wait.
        ShadowToast.reset();
        a.findViewById(R.id.ok_btn).performClick();
        Screens.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The alert list is read from the server only after the toast, that is, after the app's
        // reply has come back.
        return SelfStockListTest.postAsUser("ReqType=NotifyStockSync").getJSONArray("data");
    }

    @Test
    public void alertIsSetChangedAndDeletedOnTheStandIn() throws Exception {
        SelfStockListTest.signedIn(CODES);
        ViewPagerActivity vp = frame();
        NotifiedStockSetupActivity a = alerts(vp);
        // First save: sell at a typed price and buy at the preset levels, so the server stores one
        // alert for CODES[0].
        a.sellCheckBox.setChecked(true);
        a.sellGroup.check(R.id.radio_self_sell);
        a.sellPriceEdit.setText("1888.5");
        a.buyCheckBox.setChecked(true);
        a.buyGroup.check(R.id.radio_lzsp_buy);
        JSONArray set = save(a, "添加提醒股成功");
        assertEquals(1, set.length());
        JSONObject alert = set.getJSONObject(0);
        assertEquals(CODES[0], alert.getString("code"));
        assertEquals(1888.5, alert.getDouble("sellPrice"), 0.001);
        assertEquals(-1, alert.getDouble("buyPrice"), 0.001); // the preset levels

        // Reopening the form reloads the saved alert; dropping buy changes buyPrice from -1 to -2
        // while sellPrice stays.
        a = alerts(vp);
        assertTrue(a.sellCheckBox.isChecked());
        assertEquals("1888.5", a.sellPriceEdit.getText().toString());
        a.buyCheckBox.setChecked(false);
        alert = save(a, "修改提醒股设置成功").getJSONObject(0);
        assertEquals(1888.5, alert.getDouble("sellPrice"), 0.001);
        assertEquals(-2, alert.getDouble("buyPrice"), 0.001); // none

        // With both sides unchecked, the save becomes a delete and the server holds no alerts.
        a = alerts(vp);
        a.sellCheckBox.setChecked(false);
        assertEquals(0, save(a, "删除提醒股成功").length());
    }

    @Test
    public void alertRefusesAPriceThatIsNotANumber() throws Exception {
        SelfStockListTest.signedIn(CODES);
        NotifiedStockSetupActivity a = alerts(frame());
        a.buyCheckBox.setChecked(true);
        a.buyGroup.check(R.id.radio_self_buy);
        // "12.a" is not a number, so 确定 is refused on the spot with a toast.
        a.buyPriceEdit.setText("12.a");
        Screens.click(a, R.id.ok_btn);
        assertEquals("请输入正确的价格", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppState.marketList.size());
        assertEquals("提醒设置", Screens.title()); // the form stays
    }
}
