/*
 * Maps a tapped view's integer tag to a bundled HTML page path and opens it in UrlPage. The path
 * goes into a map under "url". That map is wrapped in a Bundle under "map", and the Bundle becomes
 * the intent extra "bundle". CLEAR_TOP clears the activities above an existing UrlPage in the
 * task.
 */
package org.valreno.client.ifapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 文档点击监听器
 * 
 *
 */
final class DocsPageClickListener implements View.OnClickListener{
	
	final DocsPage docsPage;
	
	DocsPageClickListener(DocsPage docsPage){
		this.docsPage = docsPage;
	}
	public void onClick(View v) {
		// Each view wired to this listener must carry an Integer tag.
		int tag = (Integer) v.getTag();
		switch (tag) {
		case 0:
			docsPage.pageName = "file:///android_asset/gpdxw_sms/index.html";
			break;
		case 1:
			docsPage.pageName = "file:///android_asset/gpdxw_jcp/index.html";
			break;
		case 2:
			docsPage.pageName = "file:///android_asset/gpdxw_jjp/index.html";
			break;
		case 3:
			docsPage.pageName = "file:///android_asset/gpdxw_tgp/index.html";
			break;
		case 4:
			docsPage.pageName ="";
			break;
		// An unlisted tag leaves pageName as it was, so the check below uses whatever value was
		// there before.
		default:
			break;
		}

		// Tag 4 sets an empty name, which this check turns into a no-op.
		if (!docsPage.pageName.equals("")) {
			Map<String, Serializable> dataMap = new HashMap<String, Serializable>();
			dataMap.put("url", docsPage.pageName);
			Intent intent = new Intent(docsPage, UrlPage.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("map", (Serializable) dataMap);
			intent.putExtra("bundle", bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			docsPage.startActivity(intent);
		}
		
	}

}
