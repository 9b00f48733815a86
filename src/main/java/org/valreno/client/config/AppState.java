/*
 * Holds the client's shared runtime state as public static fields that other classes read and
 * write directly: the Application, window and layout references, title and bottom bars, the
 * current market and type, login credentials, the parsed login reply, and the cached stock lists.
 * StockManager, LoginHandler, SelfStockHandler, RequestThread and DeviceIdUtil all act through
 * these fields rather than passing values. StockManager and RequestThread dereference application,
 * so it has to be assigned before they run.
 */
package org.valreno.client.config;

import android.app.Application;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.valreno.client.ui.BottomInfo;
import org.valreno.client.ui.BottomMenu;
import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.ui.TitleBar;
import org.valreno.client.util.ActivityStack;
import org.valreno.client.util.StockListCursor;
import org.valreno.data.CheckReply;
import org.valreno.data.Holding;
import org.valreno.data.TargetPrice;
import org.valreno.data.TradeSignal;

public final class AppState {
    public static Application application;

    public static ActivityStack dataManager;

    public static WindowManager windowManager;
    public static View mainView;

    public static LinearLayout contentLayout;
    public static LinearLayout containerLayout;
    public static LinearLayout bottomLayout;
    public static RelativeLayout rootLayout;

    public static TitleBar titleBar;
    public static BottomMenu bottomMenu;
    public static BottomInfo bottomInfo = null;

    /**
     * Cursor over selfStockList, created lazily by StockManager.notifyResult and then reset and
     * reloaded on each later call.
     */
    public static StockListCursor stockSetManager = null;
    public static int currentIndex;

    /**
     * Compared case-insensitively with PrefKeys.marketHs and PrefKeys.marketJj to decide whether
     * selfStockList or watchStockList is loaded, replaced or saved.
     */
    public static String currentType = "";
    public static String currentMarket = "";
    /**
     * Set true by judgeIfAllowUseVariety when currentMarket appears in the login reply's code
     * list, and by notifyResult. Set false for the visitor flag, on login failure, or when the
     * reply has no code list.
     */
    public static boolean checkResultOfVarCode = false;

    public static ArrayList selfStockList = null; //hs self stock
    public static ArrayList watchStockList = null; //jj self stock

    public static int screenWidth;
    public static int screenHeight;

    public static boolean isBusy = false;
    public static boolean isInitialized = false;

    /**
     * Empty means not yet loaded, which makes StockManager call loadLoginInfo. The value prefixes
     * SharedPreferences keys, is sent as DeviceId and LoginName, and is DeviceIdUtil's fallback
     * id.
     */
    public static String userFlag = "";
    public static String userSecret = "";
    public static String lastVarCode = "";

    /**
     * syncSelfStocks stores results only when this equals AppConfig.appPackageAa or appPackageSa.
     */
    public static String syncMode = "";

    /**
     * Null means there is no usable login reply, so checkAuthorization requests a login again.
     */
    public static CheckReply authCheckInfo = null;

    public static ProgressBar progressBar = null;
    public static ProgressOverlay loadingView = null;

    public static int selectedPosition = -1;
    public static String selectedMarketName = "";
    public static ArrayList<TargetPrice> marketList = null;

    public static TradeSignal notifyResultVO = null;

    public static ArrayList<TradeSignal> stockList = null;
    public static ArrayList indexList = null;

    public static String currentPeriod = "";
    public static int currentPeriodIndex = -1;
    public static ArrayList varietyList = null;
    public static Holding varietyResult = null;

    public static ArrayList tradeList = null;


}
