/*
 * Builds the signed form requests the client sends to AppConfig.serviceUrl. Each request method
 * computes a digest, lays out two parallel rows of field names and values, and hands them with the
 * caller's Handler to HttpRequest.post. The digest joins a hex timestamp taken from the GMT+8
 * clock with an AES-encrypted, encoded block tied to the device id. Requests about one instrument
 * also fold the instrument code into it. clientType maps the current sync mode to the numeric
 * client type sent with some requests.
 */
package org.valreno.client.compute;

import android.os.Handler;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.util.HttpRequest;
import org.valreno.util.AesUtil;
import org.valreno.util.DateUtil;
import org.valreno.util.EncodeUtil;

/**
 * 制作请求数据
 * 
 * 
 */

public final class RequestBuilder {

    /**
     * Returns 11, 10 or 12 for the three package modes and -1 for any other mode. The checks are
     * independent, so the last matching constant decides.
     */
    public static int clientType() { // 客户端类型
        int type = -1;
        if (AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageAa))
            type = 11;

        if (AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageIf))
            type = 10;

        if (AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageSa))
            type = 12;

        return type;
    }

    /**
     * 生成摘要
     * 
     * @param key
     * @param deviceId
     */
    public static String computeDigest(String key, String deviceId) {
        // digest stays empty if any step throws, so a failure yields an empty digest rather than
        // an exception.
        String digest = "";
        try {
            /* 获取时间戳 GMT+8 */
            String date = DateUtil.getDateInTimeZone("GMT+8");
            // Takes six characters of the formatted date, which feed both the timestamp prefix and
            // the start of the IV. A date string shorter than 14 characters throws here and the
            // digest stays empty.
            String aesKey = date.substring(8, 14);
            String timeStamp = "";
            // Each two-digit decimal pair becomes two hex digits and is prepended, reversing the
            // pair order. For example, "123456" gives pairs 12, 34, 56, hex 0c, 22, 38, and
            // timeStamp "38220c". A non-numeric pair throws and empties the digest.
            for (int i = 0; i < aesKey.length(); i += 2) {
                String pair = aesKey.substring(i, i + 2);
                int v = Integer.valueOf(pair);
                String hex = Integer.toHexString(v);
                // toHexString gives one digit for values below 16, so padding keeps every pair at
                // exactly two characters.
                if (hex.length() < 2)
                    hex = "0" + hex;
                timeStamp = hex + timeStamp;
            }
            // Keys longer than 20 characters are cut to their first 20. A null key or device id is
            // replaced by a fixed ten-character placeholder, so the plaintext and IV are never
            // built from null.
            if (key != null) {
                if (key.length() > 20)
                    key = key.substring(0, 20);
            } else {
                key = "0000000000";
            }

            if (deviceId == null)
                deviceId = "0000000000";
            String aesValue = key + deviceId;

            // The IV is the six time characters followed by the device id, so its length varies
            // with the device id.
            String aesIv = aesKey + deviceId;
            String base64 = EncodeUtil.encode(AesUtil.encryptAes(
                    aesValue.getBytes("UTF-8"), aesIv));
            // After a successful parse the prefix is always six hex characters, so the encrypted
            // part starts at a fixed offset.
            digest = timeStamp + base64;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digest;
    }

    /*
     * 请求随机数
     */
    public static void requestRandom(Handler handler) {
        // Requests about no instrument pass a null key, so the placeholder stands in for it.
        String digest = computeDigest(null, AppState.userFlag);

        // Names and values pair by position, so a new field must be added at the same index in
        // both rows.
        String[][] nameValuePairs = {
                new String[] { "Degist", "DeviceId", "ReqType", "ClientType" },
                new String[] { digest, AppState.userFlag, "Random",
                        clientType() + "" } };

        HttpRequest.post(AppConfig.serviceUrl, nameValuePairs,
                handler);

    }

    /*
     * 获取一组行情同步
     */
    public static void requestIfSync(String market, Handler handler) {
        String digest = computeDigest(null, AppState.userFlag);
        String[][] nameValuePairs = { new String[] { "Degist", "DeviceId",
                "ReqType", "Market" },
                new String[] { digest, AppState.userFlag, "IFSync", market } };
        HttpRequest.post(AppConfig.serviceUrl, nameValuePairs,
                handler);
    }

    /*
     * 获取实时行情,分时行情
     */
    public static void requestRealtimeData(String market, String code,
            Handler handler) {
        // The instrument code is both the digest key and the Code field.
        String digest = computeDigest(code, AppState.userFlag);
        String[][] nameValuePairs = {
                new String[] { "Degist", "DeviceId", "ReqType", "Code",
                        "Market" },
                new String[] { digest, AppState.userFlag, "RealtimeData", code,
                        market } };

        HttpRequest.post(AppConfig.serviceUrl, nameValuePairs,
                handler);
    }

    /*
     * 获取预测行情
     */
    public static void requestForecastData(String market, String code,
            String date, Handler handler) {
        String digest = computeDigest(code, AppState.userFlag);
        String[][] nameValuePairs = {
                new String[] { "Degist", "DeviceId", "ReqType", "Code",
                        "Market", "Date" },
                new String[] { digest, AppState.userFlag, "ForecastData", code,
                        market, date } };

        // Logs the requested date to standard output before posting.
        System.out.println("--------------   requestForecastData date=" + date);
        HttpRequest.post(AppConfig.serviceUrl, nameValuePairs,
                handler);
    }
    
    
    			// 全部季节数据
    			public static void requestAllSeasonData(String market,String code,
    												String startDate,String endDate,
    												Handler handler) {
    				// Same layout as the other code-keyed requests, with the date range added as
    				// StartDate and EndDate.
    				String digest = computeDigest(code, AppState.userFlag);
    				String[][] nameValuePairs = {
    				     new String[] { "Degist", "DeviceId", "ReqType", "Code",
    				    		 "Market", "StartDate", "EndDate" },
    				     new String[] { digest, AppState.userFlag, "AllSeasonData", code,
    				    		 market,startDate, endDate } };
    				
    				HttpRequest.post(AppConfig.serviceUrl, nameValuePairs,
    						handler);
    			}
    			
    			// 分时数据
    			public static void requestMinuteData(String market,String code,String kind,
    					String startDate,String endDate,
    					Handler handler) {
    				// Kind sits between Market and the date range and is passed through as given.
    				String digest = computeDigest(code, AppState.userFlag);
    				String[][] nameValuePairs = {
    						new String[] { "Degist", "DeviceId", "ReqType", "Code",
    				        "Market","Kind", "StartDate", "EndDate" },
    						new String[] { digest, AppState.userFlag, "MinuteData", code,market,
    				        	kind,startDate,endDate } };
    				
    				HttpRequest.post(AppConfig.serviceUrl, nameValuePairs,
    						handler);
    			}

    


    /**
     * Variant of computeDigest. The caller supplies the time characters directly instead of
     * reading the clock, the placeholder comes before the key in the plaintext, and the key takes
     * the device id's place in the IV. The key is not truncated. date must have even length and
     * contain only decimal pairs, or substring or parsing throws and an empty string is returned;
     * each two characters add one hex pair to the prefix.
     */
    public static String computeDigestReverse(String key, String date) {
        String digest = "";
        try {

            String aesKey = date;
            String timeStamp = "";
            for (int i = 0; i < aesKey.length(); i += 2) {
                String pair = aesKey.substring(i, i + 2);
                int v = Integer.valueOf(pair);
                String hex = Integer.toHexString(v);
                if (hex.length() < 2)
                    hex = "0" + hex;
                timeStamp = hex + timeStamp;
            }
            if (key == null)
                key = "0000000000";

            String aesValue = "0000000000" + key;
            String aesIv = aesKey + key;
            String base64 = EncodeUtil.encode(AesUtil.encryptAes(
                    aesValue.getBytes("UTF-8"), aesIv));
            digest = timeStamp + base64;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digest;
    }

    /*
     * 获取自选行情同步
     */
    public static void requestCategorySync(String market, Handler handler) {
        String digest = computeDigest(null, AppState.userFlag);
        String[][] nameValuePairs = {
                new String[] { "Degist", "DeviceId", "ReqType", "Market" },
                new String[] { digest, AppState.userFlag, "CategorySync",
                        market } };
        HttpRequest.post(AppConfig.serviceUrl, nameValuePairs,
                handler);
    }

    /*
     * 获取自选股实时数据
     */
    public static void requestSelfStockRtData(String market, String code,
            Handler handler) {

        String digest = computeDigest(code, AppState.userFlag);
        String[][] nameValuePairs = {
                new String[] { "Degist", "DeviceId", "ReqType", "Code",
                        "Market" },
                new String[] { digest, AppState.userFlag, "SelfStockRtData",
                        code, market } };
        HttpRequest.post(AppConfig.serviceUrl, nameValuePairs,
                handler);
    }

    public static void requestIFForecastData(String market, String code,
            String date, Handler handler) {
        String digest = computeDigest(code, AppState.userFlag);
        String[][] nameValuePairs = {
                new String[] { "Degist", "DeviceId", "ReqType", "Code",
                        "Market", "Date" },
                new String[] { digest, AppState.userFlag, "IFForecastData",
                        code, market, date } };

        HttpRequest.post(AppConfig.serviceUrl, nameValuePairs,
                handler);
    }

    public static void requestNotifyStockMngt(String market, String code,
            String buyPrice, String sellPrice, String flag,
            Handler handler) {
        String digest = computeDigest(code, AppState.userFlag);
        // AppState.userFlag fills both DeviceId and LoginName.
        String[][] nameValuePairs = {
                new String[] { "Degist", "DeviceId", "ReqType", "Market",
                        "Code", "BuyPrice", "SellPrice", "Oper",
                        "LoginName" },

                new String[] { digest, AppState.userFlag, "NotifyStockMngt",
                        market, code, buyPrice, sellPrice, flag,
                        AppState.userFlag } };

        HttpRequest.post(AppConfig.serviceUrl, nameValuePairs,
                handler);
    }

    public static void requestRtOneMinute(String market, String code,
            Handler handler) {

        String digest = computeDigest(code, AppState.userFlag);
        String[][] nameValuePairs = {
                new String[] { "Degist", "DeviceId", "ReqType", "Code",
                        "Market" },
                new String[] { digest, AppState.userFlag, "RtOneMinute", code,
                        market } };
        HttpRequest.post(AppConfig.serviceUrl, nameValuePairs,
                handler);
    }

    /**
     * 请求登陆
     * 
     * @param name
     *            用户名
     * @param pwd
     *            用户密码
     * @param currentVersionName
     *            本机当前版本号
     */
    public static void requestLogin(String name, String pwd,
            String currentVersionName, Handler handler) {
        // Login and NotifyAuth sign with the given name in the device id position instead of
        // AppState.userFlag, and send that name as DeviceId too.
        String digest = computeDigest(null, name);
        String[][] nameValuePairs = {
                new String[] { "Degist", "DeviceId", "ReqType", "LoginName",
                        "Password", "Version", "ClientType" },
                new String[] { digest, name, "Login", name, pwd,
                        currentVersionName, clientType() + "" } };
        HttpRequest.post(AppConfig.serviceUrl, nameValuePairs,
                handler);
    }

    /**
     * 请求取季节数据
     */
    public static void requestSeasonData(String market, String code,
            Handler handler) {
        String digest = computeDigest(code, AppState.userFlag);
        String[][] nameValuePairs = {
                new String[] { "Degist", "DeviceId", "ReqType", "Code",
                        "Market" },
                new String[] { digest, AppState.userFlag, "SeasonData", code,
                        market } };
        HttpRequest.post(AppConfig.serviceUrl, nameValuePairs,
                handler);
    }

    public static void requestSelfStockMngtNew(String type, String uid,
            String oper, Handler handler) {
        // The digest key is uid, which also goes out as Code. LoginName comes before ReqType here,
        // and the value row follows the same order.
        String digest = computeDigest(uid, AppState.userFlag);
        String[][] nameValuePairs = {
                new String[] { "Degist", "DeviceId", "LoginName", "ReqType",
                        "SelfType", "Code", "Oper" },
                new String[] { digest, AppState.userFlag, AppState.userFlag,
                        "SelfStockMngtNew", type, uid, oper } };

        HttpRequest.post(AppConfig.serviceUrl, nameValuePairs,
                handler);
    }

    /**
     * 请求推送验证
     * 
     * @param name
     *            登录用户名
     * @param token
     */
    public static void requestNotifyAuth(String name, String token,
            Handler handler) {
        String digest = computeDigest(null, name);
        String[][] nameValuePairs = {
                new String[] { "Degist", "DeviceId", "ReqType", "LoginName",
                        "Password" },
                new String[] { digest, name, "NotifyAuth", name, token } };
        HttpRequest.post(AppConfig.serviceUrl, nameValuePairs,
                handler);
    }
}
