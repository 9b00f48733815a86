/*
 * Sends a logout request for this device, then exits the app. The request carries a digest built
 * from AppState.userFlag. After a 100 ms pause, exitApp runs, even if the sleep was interrupted.
 */
package org.valreno.client.ifapp;

import android.util.Log;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.util.HttpRequest;

/**
 * 首页面 - 注销按钮事件
 */
final class MainLogoutListener
implements android.content.DialogInterface.OnClickListener
{
    // 外部类对象
    final MainActivity activity;

    /**
     * 首页面 - 注销按钮事件
     * @param outer 外部类
     */
    MainLogoutListener(final MainActivity outer)
    {
        activity = outer;
    }

    /**
     * 触发点击事件
     */
    @Override
    public final void onClick(final android.content.DialogInterface dialog, final int which)
    {
        // 发送注销请求到服务端
        final String digest = RequestBuilder.computeDigest(null, AppState.userFlag);
        // Row one names the request fields and row two gives their values in the same order.
        final String[][] params = {
            new String[] { "Degist", "DeviceId",        "ReqType" },
            new String[] { digest,   AppState.userFlag, "Logout"  }
        };
        HttpRequest.post(AppConfig.serviceUrl, params, null);
        Log.d(MainActivity.TAG, "send logout");

        // 等待通知送达
        try
        {
            // Blocks the thread that delivered the click for 100 ms before the exit call.
            Thread.sleep(100);
        } catch(InterruptedException e) { e.printStackTrace(); }

        // 注销系统，关闭连接
        MainActivity.exitApp(activity);
    }
}
