/*
 * Runs the home page's periodic update. When the sync mode matches either configured package,
 * ignoring case, it starts MainUpdateThread to sync self-selected stocks off the main thread. It
 * then always calls startUpdateThread.
 */
package org.valreno.client.ifapp;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;

/**
 * 首页面 - 定时更新数据
 */
final class MainUpdateHandler
extends android.os.Handler
{
    // 外部类对象
    final MainActivity activity;

    /**
     * 首页面 - 定时更新数据
     * @param outer 外部类
     */
    MainUpdateHandler(final MainActivity outer)
    {
        activity = outer;
    }

    /**
     * 定时更新首页面
     */
    @Override
    public final void handleMessage(final android.os.Message msg)
    {
        // 如果是指定的同步模式，则更新自选股数据
        if(AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageAa) ||
           AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageSa))
        {
            // 启动更新自选股线程
            MainUpdateThread updateThread = new MainUpdateThread(this);
            // The thread is not joined, so startUpdateThread runs while the sync may still be in
            // progress.
            updateThread.start();
        }

        // 重新加载数据
        MainActivity.startUpdateThread(activity);
    }
}
