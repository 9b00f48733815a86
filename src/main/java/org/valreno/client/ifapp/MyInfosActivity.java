/*
 * Shows the signed-in user's account details from shared AppState: the login name from userFlag
 * and the validity date from authCheckInfo.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import org.valreno.client.config.AppState;

// 我的信息页面
public class MyInfosActivity extends Activity {

    private static String TAG = "MyInfosActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myinfos);
        // NOSENSOR stops the screen orientation from following the device sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        ((TextView) findViewById(R.id.login_name)).setText(AppState.userFlag);
        ((TextView) findViewById(R.id.passwd)).setText("");
        ((TextView) findViewById(R.id.valid_date)).setText(AppState.authCheckInfo.getValidDate());
    }
}
