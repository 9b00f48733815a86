/*
 * Tests StockManager's static helpers, which read and write the static fields of AppState. The
 * helpers covered are per-market self-stock lists saved on the device and loaded back,
 * case-insensitive lookup in the self-stock list, the market licence taken from a CheckReply's
 * VarCodeList, amount text in 万 and 亿, and the season entries. Because all of this state is static
 * and shared, each test sets the fields it reads and resets what another test could see. setUp and
 * tearDown save and restore AppConfig.serviceUrl around every test.
 */
package org.valreno.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.model.SectorEntry;
import org.valreno.data.CheckReply;
import org.valreno.data.NamedCode;
import org.valreno.data.VarCodeList;

/** Self-stock lists kept on the device, code lookup, the market licence and the display rules. */
@RunWith(RobolectricTestRunner.class)
public class StockManagerTest {

    private String serviceUrl;

    @Before
    public void setUp() {
        // These fields are static, so every test starts from this application and this login name.
        AppState.application = RuntimeEnvironment.getApplication();
        AppState.userFlag = "13800000000";
        // a list not found on the device is asked of the server: keep that off the network
        serviceUrl = AppConfig.serviceUrl;
        // Nothing normally listens on port 1 of the loopback address, so such a request fails at
        // once instead of waiting on the network.
        AppConfig.serviceUrl = "http://127.0.0.1:1/DataService";
    }

    @After
    public void tearDown() {
        AppConfig.serviceUrl = serviceUrl;
    }

    /**
     * Builds a raw list of NamedCode from "code:name" texts, split at the first and second colon.
     * For example, "SH600000:浦发银行" gives code SH600000 and name 浦发银行. A text without a colon
     * throws ArrayIndexOutOfBoundsException.
     */
    private static ArrayList list(String... codeNames) {
        ArrayList l = new ArrayList();
        for (String cn : codeNames) {
            NamedCode n = new NamedCode();
            n.setCode(cn.split(":")[0]);
            n.setName(cn.split(":")[1]);
            l.add(n);
        }
        return l;
    }

    /**
     * The reverse of list(): each entry becomes "code:name", joined by spaces. The trim drops the
     * trailing space, and an empty list gives "".
     */
    private static String codesAndNames(ArrayList l) {
        StringBuilder sb = new StringBuilder();
        for (Object o : l)
            sb.append(((NamedCode) o).getCode()).append(':').append(((NamedCode) o).getName()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void selfStocksRoundTripPerMarket() {
        // The list is saved under "hs" but loaded with currentType "HS". The assertion therefore
        // requires that the market key matches regardless of case.
        StockManager.saveLocalSelfStocks(list("SH600000:浦发银行", "SZ000001:平安银行"), "hs");
        StockManager.saveLocalSelfStocks(list("SZ159915:创业板ETF"), "JJ");
        // Cleared so that the assertion can only pass if loadSelfStocks reads the saved list back.
        AppState.selfStockList = null;
        AppState.currentType = "HS";
        StockManager.loadSelfStocks();
        assertEquals("SH600000:浦发银行 SZ000001:平安银行", codesAndNames(AppState.selfStockList));
        // Loading the JJ market fills watchStockList. The size check below shows it leaves the two
        // HS entries in selfStockList untouched.
        AppState.currentType = "JJ";
        StockManager.loadSelfStocks();
        assertEquals("SZ159915:创业板ETF", codesAndNames(AppState.watchStockList));
        assertEquals(2, AppState.selfStockList.size());
    }

    @Test
    public void selfStockLookupIgnoresCase() {
        AppState.selfStockList = list("SH600000:a", "SZ000001:b");
        // "sz000001" finds "SZ000001" at index 1. A code not in the list gives -1, and
        // isInSelfStocks follows the same case-insensitive match.
        assertEquals(1, StockManager.indexOfSelfStock("sz000001"));
        assertEquals(-1, StockManager.indexOfSelfStock("SH601398"));
        assertTrue(StockManager.isInSelfStocks("sh600000"));
        assertFalse(StockManager.isInSelfStocks("SH601398"));
    }

    @Test
    public void marketLicenceFromVarCodeList() {
        CheckReply reply = new CheckReply();
        VarCodeList vl = new VarCodeList();
        // The licence lists "hs" and "SF". JJ is not among them, so the flag stays false. HS
        // matches "hs" ignoring case and sets it true. With no codes at all, the flag is set back
        // to false rather than left true.
        vl.setCodes(new ArrayList(Arrays.asList("hs", "SF")));
        reply.setVarCodeList(vl);
        AppState.authCheckInfo = reply;
        AppState.checkResultOfVarCode = false;
        AppState.currentMarket = "JJ";
        StockManager.judgeIfAllowUseVariety();
        assertFalse(AppState.checkResultOfVarCode);
        AppState.currentMarket = "HS";
        StockManager.judgeIfAllowUseVariety();
        assertTrue(AppState.checkResultOfVarCode);
        vl.setCodes(null);
        StockManager.judgeIfAllowUseVariety();
        assertFalse(AppState.checkResultOfVarCode);
        // Reset so that no later test sees this reply.
        AppState.authCheckInfo = null;
    }

    @Test
    public void amountsInWanAndYi() {
        // Below ten thousand the number is written as is. 123456 is 12.3456 万, shown as "12" with
        // the fraction dropped. 1500000000 is 15 亿 (hundred millions).
        assertEquals("1234", StockManager.formatAmount(1234));
        assertEquals("12万", StockManager.formatAmount(123456));
        assertEquals("15亿", StockManager.formatAmount(1500000000));
    }

    @Test
    public void seasonIndexesShareTheirSeasonColour() {
        // Index 5 takes the first bar colour and index 15 the fourth. Indexes of one season share
        // their season's colour. Index 16 lies outside the table and gets level -1.
        SectorEntry midSpring = StockManager.getSeasonInfo(5);
        assertEquals("仲春", midSpring.getKey());
        assertEquals(AppConfig.barColors[0], midSpring.getLevel());
        SectorEntry lateWinter = StockManager.getSeasonInfo(15);
        assertEquals("冬季周期(冬末)", lateWinter.getLabel());
        assertEquals(AppConfig.barColors[3], lateWinter.getLevel());
        assertEquals(-1, StockManager.getSeasonInfo(16).getLevel());
    }
}
