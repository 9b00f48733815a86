/*
 * Supplies pager pages, one ImageView per raw resource id. Each bitmap is decoded when the pager
 * asks for its page, and the view is removed when the pager destroys the page. Each page carries
 * its resource id as its tag and has an ImageClickListener, so a tap opens the image display for
 * that id.
 */
package org.valreno.client.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;

public class ImagePagerAdapter extends PagerAdapter {

	Context context;

	private int[] resIds;
	private int position;

	public ImagePagerAdapter(Context context, int[] resIds) {
		this.context = context;
		this.resIds = resIds;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return resIds.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		this.position = position;

		ImageView imageView = new ImageView(context);
		try {
			Options opt = new BitmapFactory.Options();
			// RGB_565 stores two bytes per pixel instead of four, halving the memory of each
			// decoded page.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			InputStream is = context.getResources().openRawResource(resIds[position]);
			imageView.setImageBitmap(BitmapFactory.decodeStream(is, null, opt));
		} catch (Exception e) {
			e.printStackTrace();
		}

		imageView.setTag(Integer.valueOf(resIds[position]));
		imageView.setOnClickListener(new ImageClickListener(this));
		((ViewPager) container).addView(imageView, 0);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}
}
