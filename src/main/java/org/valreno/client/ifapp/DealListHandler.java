/*
 * On what 0, parses the "result" string with the default index code as the only code, passes the
 * list to the minute view as change info and asks redrawHandler to run. Any other what value is
 * treated as an error code and shown through ErrorHandler with the activity's tag.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.config.AppConfig;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;

final class DealListHandler extends Handler {

    final MinuteDealActivity dealActivity;

    DealListHandler(MinuteDealActivity minutedealactivity) {
        super();
        dealActivity = minutedealactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            Object obj = msg.obj;
            Bundle bundle = msg.getData();
            String as[] = new String[1];
            as[0] = AppConfig.defaultIndexCode;
            ArrayList arraylist = JsonParser
                    .parseDetailList(bundle.getString("result"), as);
            dealActivity.minuteView.updateChangeInfo(arraylist);
            dealActivity.redrawHandler.sendEmptyMessage(0);
        } else {
            ErrorHandler.showError(dealActivity.getActivity()
                    .getApplicationContext(), msg.what, dealActivity.tag);
        }
    }
}
