/*
 * Holds app-wide settings as public, non-final statics that any code can reassign at runtime. They
 * cover user-facing messages, the server address and network timeouts, stock count limits, status
 * and view type codes, chart periods and colors, package names, action names and the help image
 * list. Messages containing XXX or XXXXXX hold a placeholder that is replaced by a number before
 * display. AddStockClickListener does this for maxStockLimitMessage.
 */
package org.valreno.client.config;

import org.valreno.client.ifapp.R;

public final class AppConfig {

	public static String networkErrorMessage = "网络故障，系统稍后将重新连接";
	public static String noPermissionMessage = "您没有使用此功能的权限。如需使用，请您访问www.stockclient.example联系订购，谢谢。";
	public static String expiredMessage = "您的权限已过期。如需使用，请您联系续订，谢谢。";
	public static String quotaExceededMessage = "当前已超出您的权限允许数量。如需增加，请访问www.stockclient.example联系更改订购，谢谢。";

	public static String welcomeMessage = "      欢迎使用量子沙盘客户端软件。\n\n"
			+ "      如已订购此软件，请您登录；如未订购，请选择以\"游客\"身份访问（不能看到对价格趋势和周期的提示）。";

	public static String welcomeMessageShort = "\t\t欢迎使用量子沙盘短线王。\n\n"
			+ "\t\t新用户请用手机号码注册后，即可免费使用。";

	/**
	 * XXX stands in the text where the number of remaining days belongs, so the string needs a
	 * replace before it is shown.
	 */
	public static String trialRemainingMessage = "您的免费试用期还剩XXX天。如有继续使用需求，请联系QQ群100000001管理员。";

	public static String trialExpiredMessage = "您的使用期已结束，沙盘数据已失效。如有继续使用需求，请联系QQ群100000001管理员。";

	public static String trialUsedMessage = "您已试用过股指短线王，不能再次试用。如有继续使用需求，请联系QQ群100000001管理员。";

	public static String studyGroupMessage = "沙盘学习QQ群：100000001\n百度贴吧案例 ： 量子沙盘吧";

	public static String rankExpiredMessage = "您的使用期已结束，不能查看雷达池。如有继续使用需求，请联系QQ群100000001管理员。";

	public static String shortWelcomeMessage = " \t\t欢迎使用股指短线王。本软件可用手机号码注册，免费试用10天。如有继续使用需求，请联系QQ群100000002管理员。\n"
			+ "\t\t使用本软件的注册用户，如通过我方在正规指定期货公司开立股指交易账户,或转户到我方指定期货公司，即可免费使用沙盘软件数据服务。\n\n"
			+ "\t\t沙盘学习QQ群：100000002\n" + "\t\t官网：   www.stockclient.example";

	/**
	 * This message and the two below hold the same texts as trialRemainingMessage,
	 * trialExpiredMessage and trialUsedMessage, differing only in the group number.
	 */
	public static String trialRemainingMessageAlt = "您的免费试用期还剩XXX天。如有继续使用需求，请联系QQ群100000002管理员。";

	public static String trialExpiredMessageAlt = "您的使用期已结束，沙盘数据已失效。如有继续使用需求，请联系QQ群100000002管理员。";

	public static String trialUsedMessageAlt = "您已试用过股指短线王，不能再次试用。如有继续使用需求，请联系QQ群100000002管理员。";

	public static String contactMessage = "沙盘学习QQ群：100000002\n" + "官网：   www.stockclient.example";

	public static String welcomeHeaderMessage = "    欢迎使用量子沙盘客户端软件。";

	/**
	 * This uses the same XXXXXX placeholder as maxStockLimitMessage below.
	 */
	public static String maxStockReachedMessage = "当前自选股总数已达到您的上限（XXXXXX个），\n请对自选股进行删减后再添加自选股";

	/**
	 * AddStockClickListener replaces XXXXXX with AppState.currentIndex, so a limit of 10 shows as
	 * "(10个)".
	 */
	public static String maxStockLimitMessage = "您已达到自选股数量上限(XXXXXX个)，不能继续添加。";

	// 服务器地址
	public static String serviceUrl = "http://203.0.113.10:11080/TradeDataSvlt-201602/DataService";

	// 网络数据信息
	public static int connectTimeout = 20000;
	/**
	 * The read timeout allows 1.5 times the connect timeout: 30000 against 20000.
	 */
	public static int readTimeout = 30000;

	public static String appName = "MyStock";
	public static String selfStockName = "SelfStock";
	public static String forumUrl = "http://www.stockclient.example/forum.php?mobile=1";

	public static int maxStockCountDefault = 20;
	public static int maxStockCountLimit = 10;
	public static int statusNormal = 0;
	public static int statusActive = 1;
	public static int statusPending = 2;

	public static int viewTypeDefault = 0;
	public static int viewTypeAlt = 1;
	public static int viewTypeThird = 2;

	public static int sizeSmall = 350;
	public static int sizeLarge = 700;
	public static int sizeMedium = 270;

	public static int[] maPeriods = { 5, 10, 20 };
	public static String defaultIndexCode = "SZ399300";
	/**
	 * Each entry is a packed 32-bit color written as a signed int. An opaque color, whose alpha
	 * byte is 0xFF, comes out negative.
	 */
	public static int[] lineColors = { -21846, -2461482, -5374161, -48313, -15619567, -16713994 };
	public static int[] barColors = { -10814862, -449757, -344536, -11539464 };

	public static int noValue = -10000;

	public static int defaultTimeout = 300;
	public static boolean defaultEnabled = true;
	public static int refreshInterval = 1000;
	public static int batchSize = 500; // 每批最大交易条数
	public static float minPriceStep = 0.00003f;
	public static int cacheDuration = 300;

	public static int minCount = 1;

	public static int volumeThreshold = 500000; // 放量和缩量阀值

	public static float ratioThreshold = 0.15f;

	public static int shortPeriods[] = { 5, 10 }; // 多空震荡短期均值

	/**
	 * Fast 12, slow 26 and signal 9 are the common MACD settings.
	 */
	public static int macdFast = 12;
	public static int macdSlow = 26;
	public static int macdSignal = 9;

	/**
	 * Nine is the common KDJ period.
	 */
	public static int kdjPeriod = 9;

	/**
	 * Six, 12 and 24 are the usual short, middle and long RSI periods.
	 */
	public static int rsiPeriods[] = { 6, 12, 24 };

	/**
	 * These are written as 0xAARRGGBB. The leading FF alpha byte makes each color fully opaque.
	 */
	public static int[] highlightColors = { 0xFFFFFF00, 0xFFFF00FD };
	/**
	 * The text, grid and axis arrays hold the same three colors in the same order.
	 */
	public static int[] textColors = { 0xFFFFFFFF, 0xFFFFFF00, 0xFFFF00FF };
	public static int[] gridColors = { 0xFFFFFFFF, 0xFFFFFF00, 0xFFFF00FF };
	public static int[] axisColors = { 0xFFFFFFFF, 0xFFFFFF00, 0xFFFF00FF };

	// 包 package
	public static String appPackageAa = "org.valreno.client.aapp";
	public static String appPackageSa = "org.valreno.client.sapp";
	/**
	 * This name matches the package of the R class that this file imports.
	 */
	public static String appPackageIf = "org.valreno.client.ifapp";
	public static String appPackageUs = "org.valreno.client.usapp";

	public static String pathSeparator = "/";

	public static int maxRetry = 10;

	public static String selfStockType = "SelfStock";
	public static String fundSelfStockType = "FundSelfStock";

	public static String notifyStockAction = "NotifyStock";
	public static String readNotificationAction = "ReadNotification";
	public static String sendNotificationAction = "SendNotification";
	public static String currentDayKey = "CurrentDay";

	/**
	 * Holds eleven drawable ids in help_1 to help_11 order. The trailing comma is allowed in a
	 * Java array initializer.
	 */
	public static int helpImageIds[] = { R.drawable.help_1, R.drawable.help_2, R.drawable.help_3, R.drawable.help_4,
			R.drawable.help_5, R.drawable.help_6, R.drawable.help_7, R.drawable.help_8, R.drawable.help_9,
			R.drawable.help_10, R.drawable.help_11, };

	// 试用版用户标识
	public static String visitorUserFlag = "visitor";

}
