/*
 * Shows one web page in a WebView. onCreate reads the address from the serializable map stored
 * under "map" in the intent's "bundle" extra, turns on JavaScript and DOM storage, and loads it.
 * Back presses walk back through the WebView history before the normal activity handling applies,
 * and onActivityResult passes a picked file's Uri to the pending filePathCallback.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.Map;

public class UrlPage extends Activity {
	private static final String logTag = UrlPage.class.getSimpleName();
	private WebView webView = null;
	private String url = "";
    protected ValueCallback<?> uploadCallback;
	private ValueCallback<Uri> filePathCallback;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 is handled, and only while a callback is waiting.
        if (requestCode == 1 && (filePathCallback != null || uploadCallback != null)){
            Uri uri = null;
            // A cancelled pick or an absent intent still answers the callback, with a null Uri, so
            // it is not left waiting.
            if (intent != null && resultCode == RESULT_OK) {
                uri = intent.getData();
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(uri);
                // Cleared after use so the same callback is never answered twice.
                filePathCallback = null;
            }
        }
	}



	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.urlpage);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		Map<String, Object> map = (Map<String, Object>) bundle.getSerializable("map");
		if (map != null) {
			url = (String) map.get("url");
		}
		webView = (WebView) findViewById(R.id.mWebview);
		webView.getSettings().setJavaScriptEnabled(true);
      	webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.getSettings().setDomStorageEnabled(true);
		webView.requestFocus();
		webView.loadUrl(url);
		
		webView.setWebViewClient(new UrlPageWebViewClient(this));
		webView.setWebChromeClient(new UrlPageChromeClient(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(logTag, "onDestroy");
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Returning true consumes BACK while history remains; otherwise the key goes to the
		// default handling, which for BACK closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e(logTag, "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(logTag, "onResume");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.e(logTag, "onStop");
		System.gc();
	}

}
