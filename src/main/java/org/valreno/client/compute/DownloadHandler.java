/*
 * Receives the download thread's messages and drives the updater's progress dialog. Messages 0 and
 * 1 size and advance the bar, 2 opens the package installer on the finished file, and 3 closes the
 * bar and offers the update again.
 */
package org.valreno.client.compute;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 处理下载进度消息，下载完成后安装APK包
 */
final class DownloadHandler extends Handler {
    final AppUpdater updater;

    DownloadHandler(AppUpdater updater) {
        super();
        this.updater = updater;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (Thread.currentThread().isInterrupted())
            return;
        switch (msg.what) {
        case 0:
            // Sizes are divided by 1000 using integer division, so 2,500,000 bytes gives a maximum
            // of 2500. Anything under 1000 bytes gives 0.
            updater.pBar.setMax(updater.totalLength / 1000);
            break;
        case 1:
            updater.pBar.setProgress(updater.downloadedLength / 1000);
            break;
        case 2:
            updater.pBar.cancel();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The path is rebuilt from the storage root and apkFileName exactly as the download
            // thread built it, so both must stay in step.
            intent.setDataAndType(
                    Uri.fromFile(new File(
                            Environment.getExternalStorageDirectory(),
                            updater.apkFileName)),
                    "application/vnd.android.package-archive");
            updater.activity.startActivity(intent);
            // Finishing the activity hands control to the installer once it is launched.
            updater.activity.finish();
            break;
        case 3: // the download failed: the update is offered again
            updater.pBar.cancel();
            updater.showUpdateDialog();
            break;
        default:
            break;
        }
    }
}
