/*
 * Handles the login reply on the looper it is given. On message 0 it parses the JSON into
 * AppState.authCheckInfo and, when the reply's check result is 0, recomputes market permission
 * through StockManager.judgeIfAllowUseVariety. Any other message code clears the stored reply and
 * the permission flag.
 */
package org.valreno.client.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.valreno.client.compute.JsonParser;
import org.valreno.client.config.AppState;

final class LoginHandler extends Handler {
    LoginHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            if (msg.what == 0) {
                Bundle data = msg.getData();
                String rst = data.getString("result");
                AppState.authCheckInfo = JsonParser.parseVerifyInfo(rst);
                // A nonzero check result keeps the parsed reply but leaves checkResultOfVarCode as
                // it was.
                if (0 == AppState.authCheckInfo.getCheckResult()) {
                    System.out.println(StockManager.TAG + ".....   loginHandler ....");
                    StockManager.judgeIfAllowUseVariety();
                }
            } else {//用户登录失败
                AppState.authCheckInfo = null;
                AppState.checkResultOfVarCode = false;
            }
        } catch (Exception e) {
            // A parse failure is printed, and whatever was assigned before the exception stays in
            // AppState.
            e.printStackTrace();
        }
    }
}
