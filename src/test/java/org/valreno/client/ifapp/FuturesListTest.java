package org.valreno.client.ifapp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;

/** MainActivity's 股指期货 entry, the group frame with its ticker, and the contract list. */
@RunWith(RobolectricTestRunner.class)
public class FuturesListTest {
    @Before
    public void setUp() throws Exception {
        signedIn("");
    }

    @After
    public void tearDown() throws Exception {
        Screens.closeGroup();
    }

    /**
     * What WelcomeActivity leaves behind after a login whose licence lists the given markets
     * (stored as LoginResultHandler does: the stand-in grants none), the stand-in's clock at the
     * close of its last session, and one Robolectric gap closed (see embeddedActivities).
     */
    static void signedIn(String varCodes) throws Exception {
        // This is the last weekday before today in GMT+8: on a Monday, yesterday is Sunday, so
        // Friday is used. Weekends are skipped but nothing else is.
        LocalDate day = LocalDate.now(ZoneOffset.ofHours(8)).minusDays(1);
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            day = day.minusDays(1);
        }
        // The stub's clock is set to yyyyMMdd followed by 153000, which is 15:30, after that day's
        // close.
        Screens.stub().setTime(day.toString().replace("-", "") + "153000");
        // The flag must be off before any group starts its embedded pages.
        embeddedActivities();
        AppState.syncMode = AppConfig.appPackageIf;
        AppState.application = RuntimeEnvironment.getApplication();
        AppState.screenWidth = 480;
        AppState.userFlag = "13800000000";
        AppState.currentMarket = "";
        // varCodes is spliced raw into varCodeList, so callers pass JSON members such as
        // "\"0\":\"SF\"", or nothing.
        AppState.authCheckInfo = JsonParser.parseVerifyInfo("{\"status\":0,\"data\":{\"checkResult\":0,\"isTrier\":false,"
                + "\"overTime\":\"\",\"validDate\":\"2099-01-01\",\"varCodeList\":{" + varCodes + "}}}");
    }

    /** signedIn in the aa build, with currentIndex as LoginResultHandler sets it for a non-trial login. */
    static void signedInAaBuild(String varCodes) throws Exception {
        signedIn(varCodes);
        AppState.syncMode = AppConfig.appPackageAa;
        // This is set after signedIn, which would otherwise leave the if build's mode.
        AppState.currentIndex = 100;
    }

    /**
     * LocalActivityManager starts the group's pages through the framework's own
     * ActivityThread.performLaunchActivity, whose SDK-35 sandbox check (flag
     * sandbox_activity_sdk_based_context) asks ActivityThread.mSystemContext's package manager, which
     * Robolectric leaves null / unsupported. With the flag off the embedded pages start normally.
     */
    private static void embeddedActivities() throws Exception {
        Class<?> flags = Class.forName("com.android.sdksandbox.flags.Flags");
        // The fake wraps the current FEATURE_FLAGS, so every other flag keeps its value and only
        // the sandbox one is overridden.
        Object fake = Class.forName("com.android.sdksandbox.flags.FakeFeatureFlagsImpl")
                .getConstructor(Class.forName("com.android.sdksandbox.flags.FeatureFlags"))
                .newInstance((Object) ReflectionHelpers.getStaticField(flags, "FEATURE_FLAGS"));
        fake.getClass().getMethod("setFlag", String.class, boolean.class)
                .invoke(fake, "com.android.sdksandbox.flags.sandbox_activity_sdk_based_context", false);
        // This replaces a static field, so it holds for the rest of the JVM, not only for this
        // test.
        ReflectionHelpers.setStaticField(flags, "FEATURE_FLAGS", fake);
    }

    /** The main screen's 股指期货 cell, then the group frame it starts, as the system would start it. */
    static GeneralActivityGroup openFutures() {
        return Screens.startGroup(Screens.mainScreen(), 0, GeneralActivityGroup.class);
    }

    /** The contract list inside the group, once its quotes have arrived. */
    static StockListActivity contractList(GeneralActivityGroup g) throws Exception {
        StockListActivity list = Screens.page(g, "qzhq");
        // More than one row means the index plus at least one contract. The first price must no
        // longer be "--".
        Screens.waitFor(() -> Screens.cells(list, R.id.leftpartlist, R.id.code).size() > 1
                && !Screens.cells(list, R.id.rightpartlist, R.id.col1).get(0).getText().toString().equals("--"), 10000);
        return list;
    }

    /** From MainActivity's 股指期货 entry, taps the contract list's row; gives the group. */
    static GeneralActivityGroup tapContract(int row) throws Exception {
        GeneralActivityGroup g = openFutures();
        Screens.tapRow((ListView) contractList(g).findViewById(R.id.leftpartlist), row);
        return g;
    }

    /** The stand-in's own answer for a code (the first of "--"-joined codes), asked directly. */
    static JSONObject ask(String request, String code) throws Exception {
        // This always asks with Market=SF. The answer's first data object is keyed by the first
        // code.
        return Screens.post("ReqType=" + request + "&Market=SF&Code=" + code).getJSONArray("data").getJSONObject(0)
                .getJSONObject(code.split("--")[0]);
    }

    static List<String> contracts() throws Exception {
        List<String> out = new ArrayList<String>();
        // The index always comes first, so row 0 is SZ399300, followed by the stub's SFIF codes in
        // its own order.
        out.add("SZ399300");
        for (String c : Screens.stub().codes()) {
            if (c.startsWith("SFIF")) {
                out.add(c);
            }
        }
        return out;
    }

    @Test
    public void futuresEntryShowsTheContractsAndTheTicker() throws Exception {
        GeneralActivityGroup g = openFutures();
        StockListActivity list = contractList(g);
        assertEquals("沪深300期货合约", Screens.title());

        List<String> want = contracts();
        assertEquals(Screens.shortCodes(want), Screens.cellTexts(list, R.id.leftpartlist, R.id.code));
        assertEquals("沪深300", Screens.cellTexts(list, R.id.leftpartlist, R.id.name).get(0));

        List<TextView> prices = Screens.cells(list, R.id.rightpartlist, R.id.col1);
        for (int i = 0; i < want.size(); i++) {
            JSONObject q = ask("SelfStockRtData", want.get(i));
            float now = (float) q.getDouble("newPrice");
            // contracts against the previous settlement, the index against the previous close
            int colour = Screens.colour(q, want.get(i).startsWith("SFIF") ? "totalCounts" : "lastDayPrice");
            assertEquals(want.get(i), now, Float.parseFloat(prices.get(i).getText().toString()), 0.001f);
            assertEquals(want.get(i), colour, prices.get(i).getCurrentTextColor());
        }

        // the bottom ticker: 上证 and 深证 indexes
        View ticker = AppState.bottomInfo;
        // This waits until the second price is neither empty nor "--", so both ticker prices have
        // arrived.
        Screens.waitFor(() -> !((TextView) ticker.findViewById(R.id.infoprice2)).getText().toString().matches("|--"), 10000);
        String[] ids = { "SH000001", "SZ399001" };
        int[] priceIds = { R.id.infoprice1, R.id.infoprice2 };
        for (int i = 0; i < 2; i++) {
            JSONObject q = ask("RealtimeData", ids[i]);
            TextView p = (TextView) ticker.findViewById(priceIds[i]);
            // Ticker prices are shown with exactly two decimals.
            assertEquals(String.format("%.2f", (float) q.getDouble("newPrice")), p.getText().toString());
            assertEquals(ids[i], Screens.colour(q, "lastDayPrice"), p.getCurrentTextColor());
        }
    }
}
