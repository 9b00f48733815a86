package org.valreno.client.ifapp;

import android.os.Looper;
import android.util.Log;

import org.valreno.client.config.AppState;
import org.valreno.client.compute.AppUpdater;

/**
 * 首页面 - 检查新版本线程
 */
final class MainVersionCheckThread
extends Thread
{
    // 外部类对象
    final MainActivity activity;

    /**
     * 首页面 - 检查新版本线程
     * @param outer 外部类
     */
    MainVersionCheckThread(final MainActivity outer)
    {
        // 外部类对象
        activity = outer;
    }

    /**
     * 执行检查更新线程
     */
    @Override
    public final void run()
    {
        // Any exception is printed and ends the thread, so a failed check never reaches the user.
        try
        {
            // 为当前线程准备消息循环
            Looper.prepare();

            // 获取版本号
            AppUpdater appUpdater = new AppUpdater(activity);
            // The new version is fetched before the current version is read so both fields are set
            // for the comparison.
            appUpdater.checkNewVersion();

            // 获取当前版本
            appUpdater.loadCurrentVersion(activity);
            // Both codes are copied into locals so the comparison and the log use the same values.
            final int currentVersionCode = appUpdater.currentVersionCode;
            final int newVersionCode = appUpdater.newVersionCode;
            // Logs both codes on each check.
            Log.d(MainActivity.TAG, "currentVersion=" + currentVersionCode + "---newVersion=" + newVersionCode);

            // 如果版本发生变化且尚未提示过，提示是否更新
            if (newVersionCode > currentVersionCode && AppState.selectedPosition != newVersionCode)
            {
                // 记录已提示的版本号
                AppState.selectedPosition = newVersionCode;

                // 显示更新对话框
                appUpdater.showUpdateDialog();

                // 处理事件队列: only the dialog and its download need it, so the thread ends without it
                Looper.loop();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
