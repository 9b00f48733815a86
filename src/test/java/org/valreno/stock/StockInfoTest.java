/*
 * Checks how StockInfo classifies an instrument from its code text alone. Market type 1 is an
 * index, 2 a future, 3 an A share or fund, and -1 any other code. The exchange prefix names the
 * market parameter: HS, JJ for funds, SF, or empty. Further checks cover the display label, the
 * futures kind by contract letters, and the closing time and trading-minute count, which differ
 * for futures.
 */
package org.valreno.stock;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Code classes: index / future / A share or fund, the exchange prefix, labels, futures kinds. */
public class StockInfoTest {

    /**
     * The name is left empty; these getters are expected to depend on the code only.
     */
    private static int type(String code) {
        return new StockInfo(code, "").getMarketType();
    }

    private static String prefix(String code) {
        return new StockInfo(code, "").getExchangePrefix();
    }

    @Test
    public void marketTypeByCode() {
        assertEquals(1, type("SH000001"));
        assertEquals(1, type("SZ399300"));
        assertEquals(2, type("SFIF1606"));
        // A lower-case "sf" is still a future, so the prefix is matched regardless of case.
        assertEquals(2, type("sfTF1606"));
        assertEquals(3, type("SZ000001"));
        assertEquals(3, type("SZ300750"));
        assertEquals(3, type("SH600000"));
        assertEquals(3, type("SH510050"));
        assertEquals(3, type("SZ159915"));
        // SH900901 falls in none of the classes: type -1 here and an empty prefix below.
        assertEquals(-1, type("SH900901"));
    }

    @Test
    public void exchangePrefixNamesTheMarketParameter() {
        assertEquals("HS", prefix("SH600000"));
        assertEquals("HS", prefix("SZ399001"));
        // Fund codes on either exchange give "JJ", while index and share codes give "HS".
        assertEquals("JJ", prefix("SH510050"));
        assertEquals("JJ", prefix("SZ161725"));
        assertEquals("SF", prefix("SFIF1606"));
        assertEquals("", prefix("SH900901"));
    }

    @Test
    public void marketLabel() {
        assertEquals("深A", StockInfo.getMarketLabel("SZ000001"));
        assertEquals("深A", StockInfo.getMarketLabel("SZ002415"));
        assertEquals("深A", StockInfo.getMarketLabel("SZ300750"));
        assertEquals("沪A", StockInfo.getMarketLabel("SH600000"));
        assertEquals("基金", StockInfo.getMarketLabel("SZ159915"));
        // An index code gets no label.
        assertEquals("", StockInfo.getMarketLabel("SZ399001"));
    }

    @Test
    public void futuresKindAndSession() {
        // Contract letters IF give 1, IC give 2 and TF give 3.
        assertEquals(1, StockInfo.getFuturesType("SFIF1606"));
        assertEquals(3, StockInfo.getFuturesType("SFTF1606"));
        assertEquals(2, StockInfo.getFuturesType("SFIC1606"));
        StockInfo f = new StockInfo("SFIF1606", "");
        // Futures close at 15:30 and count 241 minutes, while an A share closes at 15:00.
        assertEquals("15:30", f.getCloseTime());
        assertEquals(241, f.getTotalTradingMinutes());
        assertEquals("15:00", new StockInfo("SH600000", "").getCloseTime());
    }
}
