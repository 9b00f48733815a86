/*
 * Shows the help images as swipeable pages, giving the adapter the full AppConfig.helpImageIds
 * array. onPause logs and asks for garbage collection before the framework pause runs.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import org.valreno.client.adapter.ImagePagerAdapter;
import org.valreno.client.config.AppConfig;

public class ImageViewPager extends Activity {
	ViewPager viewPager;
	ImagePagerAdapter pagerAdapter;
	private static String logTag = "ImageViewPager";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.img_viewpager); 
	    viewPager = (ViewPager) findViewById(R.id.pager);
	    // The adapter gets the full AppConfig.helpImageIds array, so the pages follow that order.
	    pagerAdapter = new ImagePagerAdapter(this, AppConfig.helpImageIds);
	    viewPager.setAdapter(pagerAdapter); 
	}
	
    @Override
    public void onPause() {
    	Log.d(logTag, logTag + ":       OnPause..............");
		// Only a request; the runtime may ignore it.
		System.gc();
    	super.onPause();
    }
}
