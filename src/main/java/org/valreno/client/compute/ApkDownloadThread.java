/*
 * Downloads an APK over HTTP on a background thread into external storage and reports progress
 * through the updater's handler. run() writes updater.totalLength and updater.downloadedLength,
 * which the handler reads. It sends message 0 before copying, 1 after each chunk, 2 on success and
 * 3 on an HTTP or I/O failure. The target name comes from updater.apkFileName and must resolve
 * inside the storage root.
 */
package org.valreno.client.compute;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ApkDownloadThread extends Thread {
    final AppUpdater updater;

    private final String url;

    ApkDownloadThread(AppUpdater updater, String url) {
        super();
        this.updater = updater;
        this.url = url;
    }

    @Override
    public final void run() {
        HttpClient client = new DefaultHttpClient();

        HttpGet get = new HttpGet(url);
        HttpResponse response;
        try {
            response = client.execute(get);
            HttpEntity entity = response.getEntity();
            long length = entity.getContentLength();
            // getContentLength returns -1 when the length is unknown, so totalLength can be -1
            // here.
            updater.totalLength = (int) length;
            Log.e(AppUpdater.TAG, "----------------------length = " + length);
            InputStream is = entity.getContent();

            FileOutputStream fileOutputStream = null;
            if (is != null) {

                File baseDir = Environment.getExternalStorageDirectory();
                File file = new File(baseDir, updater.apkFileName);
                // A name such as "../x.apk" resolves outside baseDir and is rejected; the
                // IOException reaches the catch below and sends message 3.
                if (!isInside(baseDir, file))
                    throw new IOException("invalid package file name: "
                            + updater.apkFileName);

                if (!file.exists())
                    file.createNewFile();

                fileOutputStream = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int ch = -1;
                int count = 0;
                updater.downloadedLength = 0;
                // Message 0 makes the handler size the bar from totalLength, so totalLength must
                // be set before this call.
                updater.handler.sendEmptyMessage(0);
                // Each 1024-byte read is written at once and followed by a progress message, so
                // the handler receives one message per chunk.
                while ((ch = is.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, ch);
                    count += ch;

                    updater.downloadedLength = count;
                    updater.handler.sendEmptyMessage(1);

                }
            }
            fileOutputStream.flush();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }

            updater.handler.sendEmptyMessage(2);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            updater.handler.sendEmptyMessage(3);
        } catch (IOException e) {
            e.printStackTrace();
            updater.handler.sendEmptyMessage(3);
        }

    }

    private static boolean isInside(File baseDir, File file) throws IOException {
        String base = baseDir.getCanonicalPath();
        // The trailing separator keeps a sibling from matching by prefix: base
        // "/storage/emulated/0" becomes ".../0/", so "/storage/emulated/01/a.apk" is not accepted.
        if (!base.endsWith(File.separator))
            base = base + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
}
