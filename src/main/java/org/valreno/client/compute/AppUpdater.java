/*
 * Checks a server for a newer build of the app, compares it with the installed one and asks the
 * user to update. The constructor picks updateType from AppState.syncMode. checkNewVersion posts a
 * NewVersionInfo request and fills the newVersion fields, and loadCurrentVersion fills the current
 * fields from PackageManager. showUpdateDialog only formats whatever those fields hold, so both
 * loaders must run first or the text shows empty names. Its positive button hands this object to
 * UpdateClickListener, which writes pBar and downloadUrl and starts the download.
 */
package org.valreno.client.compute;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;

import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.util.HttpUtil;

public class AppUpdater {
    final static String TAG = AppUpdater.class.getSimpleName();
    Activity activity;

    ProgressDialog pBar;
    String downloadUrl = "";
    String apkFileName = "";
    int totalLength;
    int downloadedLength;
    public String newVersionName = "";
    public int newVersionCode = 0;
    public String currentVersionName = "";
    public int currentVersionCode = 0;
    String updateType = "";

    Handler handler = new DownloadHandler(this);

    public AppUpdater(Activity act) {
        activity = act;
        // 根据当前模式选择下载的app
        updateType = AppState.syncMode;
        if (AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageAa))
            updateType = "Android_Private";
        if (AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageIf))
            updateType = "Android_HS300IF";
        if (AppState.syncMode.equalsIgnoreCase(AppConfig.appPackageSa))
            updateType = "Android_HSStock";

    }

    /*
     * 向服务器查询新版本信息
     */
    public final void checkNewVersion() {

        // 请求串中NewVersionInfo判断是否有新版本
        String digest = RequestBuilder.computeDigest(null, AppState.userFlag);
        // Two parallel rows hold field names and values at matching positions, so reordering one
        // row without the other misaligns the form.
        String[][] nameValuePairs = {
                new String[] { "Degist", "DeviceId", "ReqType", "Type" },
                new String[] { digest, AppState.userFlag, "NewVersionInfo",
                        updateType } };
        try {

            // postForm returns the response body, so this call blocks the calling thread until the
            // server answers.
            String response = HttpUtil.postForm(
                    AppConfig.serviceUrl,
                    nameValuePairs);
            JSONObject jo = new JSONObject(response);

            // The integer status is turned into text before comparing with "0". Any other status
            // leaves all version fields unchanged.
            String strStatus = jo.getInt(PrefKeys.statusKey) + "";

            if (strStatus.equals("0"))// 请求成功

            {
                JSONObject data = jo.getJSONObject(PrefKeys.dataKey);

                if (data != null) {
                    newVersionName = data.getString("NewVersionName");
                    // NewVersionCode arrives as a string. A non-numeric value throws here after
                    // newVersionName is already set, so the catch below leaves the name updated
                    // but the code at its old value.
                    newVersionCode = Integer.valueOf(data
                            .getString("NewVersionCode"));
                    apkFileName = data.getString("PkgName");

                }
            }
        } catch (Exception e) {

            // Any network, JSON or parse failure is only printed, leaving newVersionCode at its
            // previous value (0 on a fresh instance).
            e.printStackTrace();
        }

    }

    public final void loadCurrentVersion(Context context) {
        try {
            // The package is looked up twice, once per field. A lookup failure leaves both fields
            // at their defaults.
            currentVersionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
            currentVersionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public final void showUpdateDialog() {
        StringBuffer sb = new StringBuffer();

        sb.append("当前版本:");
        sb.append(currentVersionName);
        sb.append(", 发现新版本:");
        sb.append(newVersionName);
        sb.append(", 是否更新 ？");

        // setCancelable(false) and a single positive button mean the back key and outside touches
        // cannot close the dialog, so the only way out is the update path.
        Dialog dialog = new AlertDialog.Builder(activity).setTitle("软件更新")
                .setMessage(sb.toString()).setCancelable(false)// 设置强制更新
                .setPositiveButton("更新", new UpdateClickListener(this)).create();

        dialog.show();
    }
}
