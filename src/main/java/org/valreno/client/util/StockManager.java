/*
 * Helpers built on AppState: formatting amounts, mapping season indexes to display entries,
 * checking login permission for the current market, and loading, syncing and saving the user's
 * marketHs and marketJj stock lists. The lists live in AppState and are stored in the
 * AppConfig.appName SharedPreferences under userFlag + "_" + a market suffix. loadSelfStocks reads
 * local storage first and otherwise sends an asynchronous request answered by SelfStockHandler.
 * syncSelfStocks blocks on HttpUtil.postForm in the calling thread. checkAuthorization uses the
 * cached login reply or requests a new login, which LoginHandler answers.
 */
package org.valreno.client.util;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.valreno.client.compute.JsonParser;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.compute.ViewSwitcher;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.ifapp.ViewPagerActivity;
import org.valreno.client.model.SectorEntry;
import org.valreno.data.NamedCode;
import org.valreno.data.StockIdentity;
import org.valreno.util.HttpUtil;

final public class StockManager {

    static String TAG="BoUtil";
    
    /**
     * Both handlers are bound to the main looper, so RequestThread replies are handled on the UI
     * thread whichever thread started the request.
     */
    static Handler selfStockHandler =  new SelfStockHandler(Looper.getMainLooper());

    private static Handler loginHandler = new LoginHandler(Looper.getMainLooper());

    /**
     * Chooses the unit by the digit count of the truncated integer part. Up to 4 digits prints the
     * whole number, 5 to 9 digits divides by 10,000 and appends 万, and 10 or more divides by
     * 100,000,000 and appends 亿. For example, 123456 has 6 digits, so 12.3456 prints as "12万".
     * DecimalFormat "#0" rounds to no decimals, so 9999.6 has 4 truncated digits and prints
     * "10000".
     */
    public static String formatAmount(double amount) {
        String txtStr = String.valueOf((long) amount);
        if (txtStr.length() <= 4) {
            txtStr = new DecimalFormat("#0").format(amount) + "";
        } else if(txtStr.length() < 10){
            txtStr = new DecimalFormat("#0").format(amount / 10000.0) + "万";
        } else {
            txtStr = new DecimalFormat("#0").format(amount / 100000000.0) + "亿";
        }
        return txtStr;
    }

    /**
     * Indexes 0 to 3 are whole seasons. Indexes 4 to 15 are three sub-phases per season in order,
     * each using its season's colour index (index-4)/3; for example, 8 gives (8-4)/3 = 1. Any
     * other index, including a negative one, gives "--" and level -1. barColors needs at least
     * four entries.
     */
    public static SectorEntry getSeasonInfo(int index) {
        SectorEntry entry = new SectorEntry();
        switch(index) {
            case 0:
                entry.setLabel("春季周期");
                entry.setKey("春季");
                entry.setLevel(org.valreno.client.config.AppConfig.barColors[0]);
                break;
            case 1:
                entry.setLabel("夏季周期");
                entry.setKey("夏季");
                entry.setLevel(org.valreno.client.config.AppConfig.barColors[1]);
                break;
            case 2:
                entry.setLabel("秋季周期");
                entry.setKey("秋季");
                entry.setLevel(org.valreno.client.config.AppConfig.barColors[2]);
                break;
            case 3:
                entry.setLabel("冬季周期");
                entry.setKey("冬季");
                entry.setLevel(org.valreno.client.config.AppConfig.barColors[3]);
                break;
            case 4:
                entry.setLabel("春季周期(初春)");
                entry.setKey("初春");
                entry.setLevel(org.valreno.client.config.AppConfig.barColors[0]);
                break;
            case 5:
                entry.setLabel("春季周期(仲春)");
                entry.setKey("仲春");
                entry.setLevel(org.valreno.client.config.AppConfig.barColors[0]);
                break;
            case 6:
                entry.setLabel("春季周期(春末)");
                entry.setKey("春末");
                entry.setLevel(org.valreno.client.config.AppConfig.barColors[0]);
                break;
            case 7:
                entry.setLabel("夏季周期(初夏)");
                entry.setKey("初夏");
                entry.setLevel(org.valreno.client.config.AppConfig.barColors[1]);
                break;
            case 8:
                entry.setLabel("夏季周期(仲夏)");
                entry.setKey("仲夏");
                entry.setLevel(org.valreno.client.config.AppConfig.barColors[1]);
                break;
            case 9:
                entry.setLabel("夏季周期(夏末)");
                entry.setKey("夏末");
                entry.setLevel(org.valreno.client.config.AppConfig.barColors[1]);
                break;
            case 10:
                entry.setLabel("秋季周期(初秋)");
                entry.setKey("初秋");
                entry.setLevel(org.valreno.client.config.AppConfig.barColors[2]);
                break;
            case 11:
                entry.setLabel("秋季周期(仲秋)");
                entry.setKey("仲秋");
                entry.setLevel(org.valreno.client.config.AppConfig.barColors[2]);
                break;
            case 12:
                entry.setLabel("秋季周期(秋末)");
                entry.setKey("秋末");
                entry.setLevel(org.valreno.client.config.AppConfig.barColors[2]);
                break;
            case 13:
                entry.setLabel("冬季周期(初冬)");
                entry.setKey("初冬");
                entry.setLevel(org.valreno.client.config.AppConfig.barColors[3]);
                break;
            case 14:
                entry.setLabel("冬季周期(仲冬)");
                entry.setKey("仲冬");
                entry.setLevel(org.valreno.client.config.AppConfig.barColors[3]);
                break;
            case 15:
                entry.setLabel("冬季周期(冬末)");
                entry.setKey("冬末");
                entry.setLevel(org.valreno.client.config.AppConfig.barColors[3]);
                break;

            default:
                entry.setLabel("--");
                entry.setKey("--");
                entry.setLevel(-1);
                break;
        }

        return entry;
    }

    /*
     * 验证用户以及用户的股票种类
     * if authCheckInfo is missing and the user is not a guest, it is requested again via login
     */
    public static void checkAuthorization() {
        if(AppState.authCheckInfo == null) {
            Log.d(TAG, "authCheckInfo ==null， retry to get authCheckInfo");
            // Visitors never get market permission, so no login is sent for them. For other users
            // the reply arrives later through loginHandler, and checkResultOfVarCode keeps its old
            // value until then.
            if (AppState.userFlag.equalsIgnoreCase(AppConfig.visitorUserFlag))
                AppState.checkResultOfVarCode = false;
            else
                RequestBuilder.requestLogin(AppState.userFlag, AppState.userSecret, "", loginHandler);
        } else {
            System.out.println(TAG + ".....   judgeIfAllowUseThisVariety.....");
            judgeIfAllowUseVariety();
        }
    }

    /**
     * Acts only when AppState.notifyResultVO is set. It marks the market as allowed, points the
     * shared stock cursor at that signal's code within selfStockList, and shows ViewPagerActivity
     * in containerLayout under parentGroup. notifyResultVO is not cleared here, so a later call
     * repeats the navigation. When the code is not in selfStockList, setIndex receives -1.
     */
    public static void notifyResult(ActivityGroup parentGroup, String from) {
        System.out.println(from + " :        process_notifyRsultVO:     "
                + "StaticVariable.checkResultOfVarCode=" + AppState.checkResultOfVarCode
                + "     StaticVariable.market=" + AppState.currentMarket);
        if(AppState.notifyResultVO != null) {
            Log.d(StockManager.TAG,  from + " :    StaticVariable.notifyResultVO.code=" + AppState.notifyResultVO.getCode());
            AppState.checkResultOfVarCode = true;

            int index = indexOfSelfStock(AppState.notifyResultVO.getCode());
            if (AppState.stockSetManager == null) {
                AppState.stockSetManager = new StockListCursor();
            }
            // The cursor is reused across calls, so it is reset and given the current list each
            // time.
            AppState.stockSetManager.reset();
            AppState.stockSetManager.setItems(AppState.selfStockList);
            AppState.stockSetManager.setIndex(index);
            System.out.println("StaticVariable.stockSetManager.current=" + AppState.stockSetManager.getCurrent().getName());
            ViewSwitcher.showInGroupWithMap(ViewPagerActivity.class, PrefKeys.hxFyCode,
                    AppState.containerLayout, parentGroup, null);
        }
    }

    /**
     * Replaces selfStockList with NamedCode copies of the entries whose market equals marketHs,
     * ignoring case, in server order. Every entry needs a non-null market.
     */
    private static void parseSelfStocks(ArrayList stockList) {
        AppState.selfStockList = new ArrayList();
        for (int i = 0; i < stockList.size(); i++) {
            StockIdentity s = (StockIdentity) stockList.get(i);
            if (s.getMarket().equalsIgnoreCase(PrefKeys.marketHs)) {
                NamedCode ss = new NamedCode();
                ss.setCode(s.getCode());
                ss.setName(s.getName());
                AppState.selfStockList.add(ss);
            }
        }
    }

    /**
     * The same as parseSelfStocks, but for marketJj entries into watchStockList. syncSelfStocks
     * runs both over one server list.
     */
    private static void parseWatchStocks(ArrayList stockList) {
        AppState.watchStockList = new ArrayList();
        for (int i = 0; i < stockList.size(); i++) {
            StockIdentity s = (StockIdentity) stockList.get(i);
            if (s.getMarket().equalsIgnoreCase(PrefKeys.marketJj)) {
                NamedCode ss = new NamedCode();
                ss.setCode(s.getCode());
                ss.setName(s.getName());
                AppState.watchStockList.add(ss);
            }
        }
    }

    /*
     * Stores the list as "code:name--code:name" under the key userFlag + "_" + market suffix.
     */
    public static void saveLocalSelfStocks(ArrayList stocks, String marketType) {
        // A null list writes nothing and keeps the stored value. An empty list stores "", which
        // loadSelfStocks treats as absent, so it fetches from the server instead.
        if (stocks != null) {
            StringBuffer str = new StringBuffer();
            for (int i = 0; i < stocks.size(); i++) {
                NamedCode s = (NamedCode) stocks.get(i);
                // For example, stocks A/1 and B/2 produce "A:1--B:2". Codes and names must not
                // contain "--" or ":", because loadSelfStocks splits on them.
                if (i != 0)
                    str.append("--");
                str.append(s.getCode());
                str.append(":");
                str.append(s.getName());
            }
            // userFlag is part of the key, so it is loaded from preferences first if it is still
            // empty.
            if (AppState.userFlag.equals(""))
                loadLoginInfo();
            String marketSuffix = "";
            if (marketType.equalsIgnoreCase(PrefKeys.marketHs))
                marketSuffix = AppConfig.selfStockType;
            if (marketType.equalsIgnoreCase(PrefKeys.marketJj))
                marketSuffix = AppConfig.fundSelfStockType;
            SharedPreferences.Editor edit = AppState.application.getSharedPreferences(AppConfig.appName, 0).edit();
            edit.putString(AppState.userFlag + "_" + marketSuffix, str.toString());
            System.out.println("update_localSelfStock: flag=" + AppState.userFlag + "_" + marketSuffix + "     str=" + str.toString());
            // commit() writes synchronously before returning.
            edit.commit();
        }
    }

    /**
     * A linear, case-insensitive code match. A null list gives false. code must be non-null
     * because it is the receiver of equalsIgnoreCase; the same rules hold for isInWatchStocks.
     */
    public static boolean isInSelfStocks(String code) {
        boolean isSelfStock=false;
        if (AppState.selfStockList != null) {
            for(int i=0;i<AppState.selfStockList.size();i++){
                if(code.equalsIgnoreCase(((NamedCode)(AppState.selfStockList.get(i))).getCode())){
                    isSelfStock=true;
                    break;
                }
            }
        }

        return isSelfStock;
    }

    public static boolean isInWatchStocks(String code) {
        boolean isWatchStock=false;
        if (AppState.watchStockList != null) {
            for(int i=0;i<AppState.watchStockList.size();i++){
                if(code.equalsIgnoreCase(((NamedCode)(AppState.watchStockList.get(i))).getCode())){
                    isWatchStock=true;
                    break;
                }
            }
        }

        return isWatchStock;
    }

    /**
     * Requires a non-null authCheckInfo; LoginHandler and checkAuthorization call this only then.
     * When the list exists but has no match, the flag keeps its previous value rather than
     * becoming false. Only a null list forces false.
     */
    public static void judgeIfAllowUseVariety() {
        ArrayList list = AppState.authCheckInfo.getVarCodeList().getCodes();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Log.d(TAG, "list.get(" + i + ")=" + ((String) list.get(i)) + "     StaticVariable.market=" + AppState.currentMarket);
                if (((String) list.get(i)).equalsIgnoreCase(AppState.currentMarket)) {
                    AppState.checkResultOfVarCode = true;
                    break;
                }
            }
        } else {
            Log.d(TAG, "VarCodeList ==null");
            AppState.checkResultOfVarCode = false;
        }
    }

    /*
     * 加载该用户的本地自选股
     */
    public static void loadSelfStocks() {
        if (AppState.userFlag.equals(""))
            loadLoginInfo();
        String marketSuffix = "";
        if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketHs))
            marketSuffix = AppConfig.selfStockType;
        if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketJj))
            marketSuffix = AppConfig.fundSelfStockType;
        SharedPreferences sp_temp = AppState.application.getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
        String localSelfStock = sp_temp.getString(AppState.userFlag + "_" + marketSuffix, "");
        Log.d(StockManager.TAG, "  flag=  " + AppState.userFlag + "_" + marketSuffix);
        Log.d(StockManager.TAG, "  local self stock=" + localSelfStock);
        // Each stored entry needs a ":" or fields[1] is out of bounds. The -1 limit keeps empty
        // trailing parts, so "A:" gives code A with an empty name.
        if (localSelfStock != null && localSelfStock.length() > 0) {
            String[] entries = localSelfStock.split("--", -1);
            ArrayList list = new ArrayList();
            for (int i = 0; i < entries.length; i++) {
                String[] fields = entries[i].split(":", -1);
                NamedCode s = new NamedCode();
                s.setCode(fields[0]);
                s.setName(fields[1]);
                list.add(s);
            }
            if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketHs))
                AppState.selfStockList = list;
            if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketJj))
                AppState.watchStockList = list;
        } else { //if no local flag=userFlag stock code, then only fetch the stock from the service;
            if (AppState.userFlag.equals(""))
                loadLoginInfo();

            // Asks the server only for currentType. SelfStockHandler stores the reply and saves it
            // locally, so the next call reads from preferences instead.
            String marketType = AppState.currentType ;

            Handler handler = selfStockHandler;
            String sign = RequestBuilder.computeDigest(null, AppState.userFlag);
            String [][]paras = new String[][]{{"Degist","DeviceId","ReqType","SelfType","LoginName"},
                                              {sign, AppState.userFlag, "SelfStockSyncNew",marketType,AppState.userFlag}};
            HttpRequest.post(AppConfig.serviceUrl, paras, handler);
        }
    }

    /*
     * 返回股票代码是code的股票在selfStockList中的位置;
     */
    public static int indexOfSelfStock(String code) {
        // For example, code "a1" in the list [B2, A1] returns 1. The result is -1 when the code is
        // absent or the list is null.
        int index=-1;
        if (AppState.selfStockList != null) {
            for(int i=0;i<AppState.selfStockList.size();i++){
                if(code.equalsIgnoreCase(((NamedCode)(AppState.selfStockList.get(i))).getCode())){
                    index=i;
                    break;
                }
            }
        }

        return index;
    }

    /*
     * 从服务器获取该用户的全部自选股并保存到本地
     */
    public static void syncSelfStocks() {
        String sign = RequestBuilder.computeDigest(null, AppState.userFlag);
        String[][] paras = new String[][]{{"Degist","DeviceId","ReqType","SelfType","LoginName"},
                {sign, AppState.userFlag, "SelfStockSyncNew","all",AppState.userFlag}};
        // Requests all types in one call and splits them locally. A failure in the request or in
        // parsing is printed and skips the remaining steps.
        try{
            ArrayList allSelfStocks = JsonParser.parseSelfStocks(HttpUtil.postForm(AppConfig.serviceUrl, paras));
            // Both recognised sync modes do the same work. Any other syncMode fetches the data but
            // stores nothing.
            if(AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageAa))
            {
                parseSelfStocks(allSelfStocks);
                parseWatchStocks(allSelfStocks);
                saveLocalSelfStocks(AppState.selfStockList, PrefKeys.marketHs);
                saveLocalSelfStocks(AppState.watchStockList, PrefKeys.marketJj);
            }
            if(AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageSa))
            {
                parseSelfStocks(allSelfStocks);
                parseWatchStocks(allSelfStocks);
                saveLocalSelfStocks(AppState.selfStockList, PrefKeys.marketHs);
                saveLocalSelfStocks(AppState.watchStockList, PrefKeys.marketJj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loadLoginInfo() {
        SharedPreferences sp_temp = AppState.application.getSharedPreferences(AppConfig.appName, Context.MODE_PRIVATE);
        // The stored value has the form "flag--secret". With nothing stored, both parts default to
        // visitorUserFlag. The value must contain "--", because otherwise split returns one
        // element and temper[1] throws.
        String localUserInfo = sp_temp.getString(PrefKeys.accountKey, AppConfig.visitorUserFlag + "--" + AppConfig.visitorUserFlag);
        String[] temper = localUserInfo.split("--", -1);
        if (temper[0] != null)
            AppState.userFlag = temper[0];
        if (temper[1] != null)
            AppState.userSecret = temper[1];
    }
}
