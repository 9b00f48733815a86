package org.valreno.client.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.valreno.data.NamedCode;

/** Stepping to the previous / next stock wraps around the list. */
public class StockListCursorTest {

    @Test
    public void indexWrapsAtBothEnds() {
        StockListCursor cursor = new StockListCursor();
        for (String code : new String[] {"SH600000", "SZ000001", "SZ300750"}) {
            NamedCode n = new NamedCode();
            n.setCode(code);
            cursor.addItem(n);
        }
        cursor.setIndex(3);
        assertEquals(0, cursor.getIndex());
        cursor.setIndex(cursor.getIndex() - 1);
        assertEquals(2, cursor.getIndex());
        assertEquals("SZ300750", cursor.getCurrent().getCode());
        cursor.setIndex(1);
        assertEquals("SZ000001", cursor.getCurrent().getCode());
    }
}
