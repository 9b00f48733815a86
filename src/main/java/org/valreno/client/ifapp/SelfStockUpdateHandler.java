/*
 * Handles the reply to an add, delete or move request on the self-stock list. It signals the
 * status handler, parses the returned code list and saves it locally under the current type. For
 * add or delete it then shows a success toast naming the selected stock.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import org.valreno.client.config.AppState;
import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.util.StockManager;
import org.valreno.client.util.ToastUtil;
import org.valreno.data.NamedCode;

final class SelfStockUpdateHandler extends Handler {
    final SelfStockListActivity activity;

    SelfStockUpdateHandler(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // The status handler is signalled first, on error replies too.
        activity.statusHandler.sendEmptyMessage(0);
        if (message.what == 0) {
            Bundle data = message.getData();
            String s = data.getString("result");
            ArrayList<NamedCode> list = JsonParser.parseStockCodes(s);
            StockManager.saveLocalSelfStocks(list, AppState.currentType);
            if (list != null) {
                // pendingAction is compared ignoring case, so the "Delete" set by
                // StockDeleteClickListener matches. "Move" matches neither branch and shows no
                // toast.
                if (activity.pendingAction.equalsIgnoreCase("add")) {
                    String msg = "<" + activity.selectedStock.getName() + ">" + "\u52a0\u5165\u81ea\u9009\u6210\u529f";
                    ToastUtil.showCenteredToast(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                }
                if (activity.pendingAction.equalsIgnoreCase("delete")) {
                    String msg = "<" + activity.selectedStock.getName() + ">" + "\u5220\u9664\u81ea\u9009\u6210\u529f";
                    ToastUtil.showCenteredToast(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                }
            }
        } else {
            ErrorHandler.showError(activity.getApplicationContext(), message.what, "SelfStockListActivity");
        }
    }
}
