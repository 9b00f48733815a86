/*
 * Handles the update dialog's confirm button. It shows a non-cancelable horizontal progress
 * dialog, stores it in the updater's pBar, builds a DownloadPkg URL and starts ApkDownloadThread
 * with it.
 */
package org.valreno.client.compute;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;

final class UpdateClickListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    UpdateClickListener(AppUpdater updater) {
        this.updater = updater;
    }

    public final void onClick(DialogInterface dialog, int i) {
        updater.pBar = new ProgressDialog(updater.activity);
        updater.pBar.setTitle("正在下载");
        updater.pBar.setMessage("请稍候...");
        updater.pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        updater.pBar.setCancelable(false);
        updater.pBar.setProgress(0);
        updater.pBar.show();

        String type = updater.updateType;

        // The download is a GET URL carrying a fresh digest, the device id, the updater's type,
        // the client type, and the selected market name as version.
        updater.downloadUrl = new StringBuffer()
                .append(AppConfig.serviceUrl)
                .append("?Degist="
                        + RequestBuilder.computeDigest(null,
                                AppState.userFlag))
                .append("&DeviceId=" + AppState.userFlag)
                .append("&ReqType=DownloadPkg").append("&Type=" + type)
                .append("&ClientType=" + RequestBuilder.clientType())
                .append("&version=" + AppState.selectedMarketName)
                .toString();

        // The thread receives the updater, so it can reach pBar and the other shared fields.
        new ApkDownloadThread(updater, updater.downloadUrl).start();

    }
}
