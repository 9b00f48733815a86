/*
 * Returning false from shouldOverrideUrlLoading lets the WebView itself load every link followed
 * inside the page, instead of handing it elsewhere.
 */
package org.valreno.client.ifapp;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// class defined for the web client adapter
final class UrlPageWebViewClient extends WebViewClient {
	
	final UrlPage		page;
	
	
	UrlPageWebViewClient(final UrlPage page) {
		this.page = page;
	}


	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
