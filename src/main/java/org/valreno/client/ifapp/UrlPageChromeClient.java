package org.valreno.client.ifapp;

import android.webkit.WebChromeClient;

// class defined for the chrome client of the url page
final class UrlPageChromeClient extends WebChromeClient {
	
	final UrlPage		page;
	
	
	UrlPageChromeClient(final UrlPage page) {
		this.page = page;
	}
}
