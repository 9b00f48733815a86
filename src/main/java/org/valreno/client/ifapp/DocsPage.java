/*
 * Shows the document page layout and wires its four buttons to one shared click listener, which
 * tells them apart by tag. The lifecycle callbacks log and then request garbage collection.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

public class DocsPage extends Activity {

    private static final String TAG = DocsPage.class.getSimpleName();
    String pageName = "";
    View.OnClickListener clickListener = new DocsPageClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_page);

        Button[] buttons = new Button[4];
        buttons[0] = (Button) findViewById(R.id.sms_btn);
        buttons[1] = (Button) findViewById(R.id.jcp_btn);
        buttons[2] = (Button) findViewById(R.id.jjp_btn);
        buttons[3] = (Button) findViewById(R.id.tgp_btn);

        // Each button's tag is its array position, 0 to 3, which the shared listener can read to
        // tell which button was pressed.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setTag(i);
            buttons[i].setOnClickListener(clickListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onDestroy");
        System.gc();
    }
}
