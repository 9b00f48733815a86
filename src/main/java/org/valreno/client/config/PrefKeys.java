/*
 * Holds shared string constants: preference and data keys, market type codes, and short request
 * codes. AppState.currentType is compared with the market codes case-insensitively. marketHs
 * selects the self stock list and marketJj the watch list in the adapters and in ResultHandler.
 * The fields are not final, so they can be reassigned at runtime.
 */
package org.valreno.client.config;

public final class PrefKeys {
	// Shared string keys and request codes

	public static String accountKey = "account";
	public static String myStockKey = "my_stock";
	public static String remindKey = "isRemind";
	public static String smsTimesKey = "smsTimes";
	public static String dataKey = "data";
	public static String statusKey = "status";

	/**
	 * Because the comparisons use equalsIgnoreCase, a currentType of "hs" selects the same list as
	 * "HS".
	 */
	public static String marketHs = "HS";
	public static String marketHk = "HK";
	public static String marketUs = "US";
	public static String marketSf = "SF";
	public static String marketJj = "JJ";

	public static String stockQueryCode = "ggcx";
	public static String stockForecastCode = "ggyc";
	public static String stockRealtimeCode = "ggsj";
	public static String stockSpecialCode = "ggss";
	public static String stockSearchCode = "sczx";
	public static String stockPriceCode = "ggsp";
	public static String stockFundCode = "ggfs";
	public static String stockOpenCode = "ggkx";
	public static String stockQsCode = "ggqs";
	public static String alertSettingsCode = "txsz";
	public static String quoteListCode = "hqlb";

	public static String featureListCode = "gnlb";
	public static String subFeatureListCode = "sgnlb";
	public static String fundFeatureListCode = "jjgnlb";
	public static String fundListCode = "fllb";
	public static String futuresCode = "gzqh";
	public static String futuresQuoteCode = "qzhq";

	public static String stockFinanceCode = "ggfp";
	public static String exRightsDateCode = "xzrq";
	public static String hedgeTypeCode = "qhlx";

	public static String hsAgCode = "hsag";
	public static String hsIndexCode = "hszs";
	public static String hsZxCode = "hszx";
	public static String hsGpcCode = "hsgpc";
	public static String hsBgCode = "hsbg";
	public static String hsDataCode = "hssj";
	public static String hsFundCode = "hsjj";

	// 基金
	public static String fundDataCode = "jjsj";
	public static String fundQuoteCode = "jjhq";
	public static String fundInfoCode = "jjzx";

	public static String hxFyCode = "hxfy";
	public static String zxFyCode = "zxfy";

}
