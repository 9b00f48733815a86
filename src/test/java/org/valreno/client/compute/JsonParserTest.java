/*
 * Feeds JsonParser's static methods small JSON replies and checks the returned model objects field
 * by field. The tests cover status handling, null markers, ordering by requested codes, and how
 * reply keys map onto model getters. RobolectricTestRunner supplies Android framework classes on
 * the JVM.
 */
package org.valreno.client.compute;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.valreno.client.config.AppConfig;
import org.valreno.client.model.ItemCount;
import org.valreno.data.BaseQuote;
import org.valreno.data.CheckReply;
import org.valreno.data.DailyQuote;
import org.valreno.data.Holding;
import org.valreno.data.NamedCode;
import org.valreno.data.StockIdentity;
import org.valreno.data.Summary;

/** The parsers on replies shaped as protocol.md §3/§5 says. */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    /** JSON written with ' for " to keep the literals short. */
    private static String j(String s) {
        // Every single quote becomes a double quote, so these literals cannot hold a real
        // apostrophe.
        return s.replace('\'', '"');
    }

    private static final String LEVELS = "{'A':10.1,'B':10.2,'C':10.3,'D':10.7,'E':10.8,'F':10.9}";

    private static ArrayList named(String... codes) {
        ArrayList list = new ArrayList();
        for (String c : codes) {
            NamedCode n = new NamedCode();
            n.setCode(c);
            // The name "n" + code lets the quote-list test see that a quote's name was taken from
            // this request list.
            n.setName("n" + c);
            list.add(n);
        }
        return list;
    }

    /**
     * totalVolume is inserted without quotes, so callers pass their own quoting, such as "'null'";
     * the other prices are fixed at '0' and totalAmount at '1000'.
     */
    private static String quote(String code, String newPrice, String last, String counts, String vol) {
        return "{'" + code + "':{'date':'20240506','name':'x','code':'" + code + "','lastDayPrice':'" + last
                + "','totalCounts':'" + counts + "','newPrice':'" + newPrice + "','maxPrice':'0','minPrice':'0',"
                + "'beginPrice':'0','totalAmount':'1000','totalVolume':" + vol + "}}";
    }

    @Test
    public void onlyStatusZeroIsSuccess() {
        String bad = j("{'status':1,'data':[{'code':'SH600000','name':'a','selfType':'HS'}]}");
        assertNull(JsonParser.parseSelfStocks(bad));
        assertNull(JsonParser.parseForecast("SH600000", j("{'status':-1,'date':'20240506','data':[]}")));
        assertNull(JsonParser.parseVerifyInfo(j("{'status':2}")));
        // On failure parseCount gives -1 and parseIntOrDefault gives -100, while a successful '-1'
        // still comes back as -1.
        assertEquals(-1, JsonParser.parseCount(j("{'status':1,'data':'5'}")));
        assertEquals(5, JsonParser.parseCount(j("{'status':0,'data':'5'}")));
        assertEquals(-100, JsonParser.parseIntOrDefault(j("{'status':1,'data':'-1'}")));
        assertEquals(-1, JsonParser.parseIntOrDefault(j("{'status':0,'data':'-1'}")));
        // the random is read without looking at status
        assertEquals("123456", JsonParser.parseRandom(j("{'status':9,'random':'123456'}")));
    }

    @Test
    public void nullArrayAnywhereMeansNoData() {
        assertNull(JsonParser.parseSelfStocks(j("{'status':0,'data':[null]}")));
        // The text '[null]' inside a string value is enough to make parseStockCodes return null,
        // not only a null element.
        assertNull(JsonParser.parseStockCodes(j("{'status':0,'data':[{'code':'SH600000','name':'[null]'}]}")));
        assertNull(JsonParser.parseSettlementQuotes(j("{'status':0,'data':[null]}")));
        // an empty array is an empty list, not "no data"
        assertEquals(0, JsonParser.parseStockCodes(j("{'status':0,'data':[]}")).size());
    }

    @Test
    public void verifyResultReadsCheckObjectAndCodeKeyedMarkets() {
        ItemCount r = JsonParser.parseVerifyResult(j("{'status':0,'interval':30,'data':{'checkResult':0,"
                + "'validDate':'20241231','overTime':'0','isTrier':true,'varCodeList':{'1':'SF','0':'HS'}}}"));
        CheckReply c = r.getItem();
        assertEquals(30, r.getCount());
        assertEquals(0, c.getCheckResult());
        assertEquals("20241231", c.getValidDate());
        assertTrue(c.isTrier());
        // Market codes keyed '1':'SF' and '0':'HS' come out as HS then SF, in key order rather
        // than reply order.
        assertEquals(Arrays.asList("HS", "SF"), c.getVarCodeList().getCodes());
        // no markets: the list stays unset
        CheckReply none = JsonParser.parseVerifyInfo(j("{'status':0,'data':{'checkResult':-4,'validDate':'',"
                + "'overTime':'1','isTrier':false,'varCodeList':{}}}"));
        assertEquals(-4, none.getCheckResult());
        assertFalse(none.isTrier());
        assertNull(none.getVarCodeList().getCodes());
    }

    @Test
    public void forecastLevelsAToFInOrder() {
        ArrayList list = JsonParser.parseForecast("SH600000", j("{'status':0,'date':'20240506','data':[{'SH600000':"
                + LEVELS + "},{'SH600000':" + LEVELS + "}]}"));
        assertEquals(2, list.size());
        Summary s = (Summary) list.get(1);
        assertEquals("SH600000", s.getCode());
        // The reply's date is stored as the Summary's name.
        assertEquals("20240506", s.getName());
        float[] got = {s.getOpen(), s.getClose(), s.getHigh(), s.getLow(), s.getVolume(), s.getAmount()};
        assertArrayEquals(new float[] {10.1f, 10.2f, 10.3f, 10.7f, 10.8f, 10.9f}, got, 1e-6f);
    }

    @Test
    public void forecastByCodesKeepsPositionOfCodeWithoutData() {
        ArrayList list = JsonParser.parseForecastByCodes(new String[] {"SFIF1606", "SZ399300"},
                j("{'status':0,'date':'20240506','data':[{'SFIF1606':null},{'SZ399300':" + LEVELS + "}]}"));
        assertEquals(2, list.size());
        // A code whose data is null keeps a null slot, so positions still line up with the
        // requested codes.
        assertNull(list.get(0));
        assertEquals("SZ399300", ((Summary) list.get(1)).getCode());
        assertEquals(10.3f, ((Summary) list.get(1)).getHigh(), 1e-6f);
    }

    @Test
    public void quoteListIsCodeKeyedInRequestOrder() {
        ArrayList codes = named("SH600000", "SFIF1606", "SZ000001");
        ArrayList list = JsonParser.parseQuoteList(j("{'status':0,'data':[" + quote("SH600000", "10.5", "10", "0", "'null'")
                + "," + quote("SFIF1606", "105", "102", "100", "'20'") + ",{'SZ000001':{}}]}"), codes);
        assertEquals(3, list.size());
        BaseQuote sh = (BaseQuote) list.get(0);
        // 10.5 against a previous close of 10: the change of 0.5 goes to highLimit and 5 percent
        // to lowLimit, and a totalVolume of 'null' reads as 0.
        assertEquals(0.5f, sh.getHighLimit(), 1e-6f); // change against the previous close
        assertEquals(5.0f, sh.getLowLimit(), 1e-6f); // percent
        assertEquals(0.0, sh.getVolume(), 0);
        BaseQuote sf = (BaseQuote) list.get(1);
        // Here the base is totalCounts 100, not lastDayPrice 102: 105 - 100 = 5, and 5 / 100 is 5
        // percent.
        assertEquals(5.0f, sf.getHighLimit(), 1e-6f); // index futures: against the settlement (totalCounts)
        assertEquals(5.0f, sf.getLowLimit(), 1e-6f);
        BaseQuote empty = (BaseQuote) list.get(2);
        // An empty object still yields a quote, named from the request list, with newPrice set to
        // AppConfig.noValue.
        assertEquals("nSZ000001", empty.getName());
        assertEquals(AppConfig.noValue, empty.getNewPrice(), 0);
        // more elements than requested codes: the whole reply is dropped
        assertNull(JsonParser.parseQuoteList(j("{'status':0,'data':[" + quote("SH600000", "1", "1", "0", "'1'")
                + "," + quote("SZ000002", "1", "1", "0", "'1'") + "]}"), named("SH600000")));
    }

    @Test
    public void settlementQuotesTakeNullAsZeroAndKeepNoRemainVolume() {
        ArrayList list = JsonParser.parseSettlementQuotes(j("{'status':0,'data':[{'date':'20240506','name':'a',"
                + "'code':'SH600000','newPrice':'10.5','maxPrice':'11','minPrice':'9.5','beginPrice':'10',"
                + "'lastDayPrice':'null','lastSettlePrice':'null','amount':'null','volume':'1200',"
                + "'remainVolume':'-100'}]}"));
        DailyQuote q = (DailyQuote) list.get(0);
        assertEquals(10.5f, q.getNewPrice(), 0);
        assertEquals(11f, q.getMaxPrice(), 0);
        // String 'null' fields read as 0, while a remainVolume of -100 is kept as it is.
        assertEquals(0f, q.getLastDayPrice(), 0);
        assertEquals(0.0, q.getAmount(), 0);
        assertEquals(1200.0, q.getVolume(), 0);
        assertEquals(-100.0, q.getRemainVolume(), 0);
    }

    @Test
    public void seasonsAndSelfStocks() {
        Holding h = JsonParser.parseSignal(j("{'status':0,'data':{'code':'SH600000','date':'20240506',"
                + "'5m':4,'30m':9,'day':15}}"));
        // The keys map as date to name, 5m to quantity, 30m to available and day to frozen; in the
        // list form, season goes to frozen.
        assertEquals("20240506", h.getName());
        assertEquals(4, h.getQuantity());
        assertEquals(9, h.getAvailable());
        assertEquals(15, h.getFrozen());
        ArrayList days = JsonParser.parseSignalList(j("{'status':0,'data':[{'code':'SH600000','date':'20240505',"
                + "'season':2},{'code':'SH600000','date':'20240506','season':3}]}"));
        assertEquals("20240506", ((Holding) days.get(1)).getName());
        assertEquals(3, ((Holding) days.get(1)).getFrozen());
        ArrayList self = JsonParser.parseSelfStocks(j("{'status':0,'data':[{'code':'SZ150001','name':'f',"
                + "'selfType':'JJ'}]}"));
        // selfType becomes the market.
        assertEquals("JJ", ((StockIdentity) self.get(0)).getMarket());
        assertEquals("SZ150001", ((StockIdentity) self.get(0)).getCode());
    }

    @Test
    public void intArrayIsFilledUpToTheFirstBadKey() {
        assertArrayEquals(new int[] {3, 1, 0, 2},
                JsonParser.parseIntArray(j("{'status':0,'data':{'0':'3','1':'1','2':'0','3':'2'}}")));
        // The array still has four slots, and those without a key stay 0.
        assertArrayEquals(new int[] {3, 1, 0, 0}, JsonParser.parseIntArray(j("{'status':0,'data':{'0':'3','1':'1'}}")));
        assertNull(JsonParser.parseIntArray(j("{'status':1,'data':{}}")));
    }
}
