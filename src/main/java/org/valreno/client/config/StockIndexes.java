/*
 * Builds fixed lists of market index entries as NamedCode objects, each with an exchange-prefixed
 * code and a display name. getAllIndexes returns five entries and getDefaultIndexes returns the
 * first two of those, in the same order. Each call allocates new objects, so a caller can change
 * its list without affecting later calls.
 */
package org.valreno.client.config;

import java.util.ArrayList;

import org.valreno.data.NamedCode;

public final class StockIndexes {
    /**
     * Both arrays start empty and are public and mutable.
     */
    static public String[] defaultCodes = new String[] { };

    static public String[] defaultNames = new String[] { };

    /**
     * The order here is the order callers see: Shanghai composite first, then Shenzhen component,
     * then the other three.
     */
    public static ArrayList getAllIndexes() {
        ArrayList indexes = new ArrayList();

        NamedCode index_sh = new NamedCode();
        index_sh.setCode("SH000001");
        index_sh.setName("上证指数");
        indexes.add(index_sh);

        NamedCode index_sz = new NamedCode();
        index_sz.setCode("SZ399001");
        index_sz.setName("深证成指");
        indexes.add(index_sz);

        NamedCode index_300 =  new NamedCode();
        index_300.setCode("SZ399300");
        index_300.setName("沪深300");
        indexes.add(index_300); 

        NamedCode index_zxb =  new NamedCode();
        index_zxb.setCode("SZ399005");
        index_zxb.setName("中小板指");
        indexes.add(index_zxb);

        NamedCode index_cyb =  new NamedCode();
        index_cyb.setCode("SZ399006");
        index_cyb.setName("创业板指");
        indexes.add(index_cyb);

        return indexes;
    }

    /**
     * The same first two entries as getAllIndexes, created as separate instances.
     */
    public static ArrayList getDefaultIndexes() {
        ArrayList indexes = new ArrayList();

        NamedCode index_sh = new NamedCode();
        index_sh.setCode("SH000001");
        index_sh.setName("上证指数");
        indexes.add(index_sh);

        NamedCode index_sz = new NamedCode();
        index_sz.setCode("SZ399001");
        index_sz.setName("深证成指");
        indexes.add(index_sz);

        return indexes;
    }

}
