/*
 * Shows one help image chosen by the "resId" intent extra and lets the user zoom it with two
 * buttons or drag and pinch it by touch. The buttons keep a running scale in scaleX and scaleY and
 * rebuild scaledBitmap from the full-size originalBitmap each time. The touch handler instead
 * edits currentMatrix and applies it to the image view. Every drag or pinch starts from a copy
 * kept in savedMatrix, so moves do not pile up. onCreate must run before any click or touch,
 * because it looks up the views and decodes originalBitmap.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import org.valreno.client.config.AppConfig;
import org.valreno.client.util.ToastUtil;

public class ImageDisplay extends Activity implements  View.OnClickListener,View.OnTouchListener {


	/**
	 * Finger spacing taken when the second finger goes down; it is the divisor for the pinch scale
	 * during ACTION_MOVE.
	 */
	float pinchDistance;
	HorizontalScrollView scrollView;
	ImageView imageView;
	private ImageView zoomInButton;
	private ImageView zoomOutButton;
	Bitmap originalBitmap;
	private Bitmap scaledBitmap;
	
	/**
	 * currentMatrix is the one applied to the view. savedMatrix is a copy taken when a gesture
	 * starts, so each move rebuilds from it instead of adding to the previous move.
	 */
	Matrix currentMatrix = new Matrix();		
	Matrix savedMatrix = new Matrix();		
	/**
	 * startPoint is where the single-finger drag began; midPoint is the pinch pivot, halfway
	 * between the two fingers.
	 */
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	
	/**
	 * Straight-line distance between pointers 0 and 1, so the event must hold at least two
	 * pointers; e.g. (0,0) and (30,40) give 50.
	 */
	private static float spacing(MotionEvent event) {
	    float x = event.getX(0) - event.getX(1);
	    float y = event.getY(0) - event.getY(1);
	    return (float) Math.sqrt(x * x + y * y);
	 }
	
	/**
	 * Running scale relative to originalBitmap; one zoom-in then one zoom-out gives 1.25 * 0.8 =
	 * 1.0.
	 */
	private float scaleX = 1.0f, scaleY = 1.0f;
	private int lastState = 0;
	int touchMode = 0; // 0:none, 1:single finger, 2:two fingers
	View.OnTouchListener scrollTouchListener;
	/**
	 * -1 in resId means no extra was given; resIndex is the position of resId in
	 * AppConfig.helpImageIds.
	 */
	int resId = -1;
	int zoomLevel = 0;
	int resIndex = -1;
	
 

	public ImageDisplay() {
		super();
		scrollTouchListener = new ImageDisplayTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == zoomInButton){
			// zoomLevel caps zoom-in at one step above the starting level; zoom-out stops
			// once the scaled bitmap would shrink below one pixel.
			if (zoomLevel > 0)
				ToastUtil.showCenteredToast(this, "不能再放大了", Toast.LENGTH_SHORT);
			else{
				zoomLevel++;
				try{
					int width = originalBitmap.getWidth();
					int height = originalBitmap.getHeight();

					// The scale is applied to the unchanged original each time, so repeated zooms
					// never resample an already resampled bitmap; e.g. a 400x300 image at 1.0
					// becomes 500x375.
					scaleX *= 1.25;
					scaleY *= 1.25;

	                Matrix matrix = new Matrix();
	                matrix.postScale(scaleX, scaleY);
	                // recreate the new Bitmap
	                scaledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, true);
	                imageView.setImageBitmap(scaledBitmap); 
				}catch(Exception e){
					
				}
				     
			}
		}
		else if (v == zoomOutButton){
			int width = originalBitmap.getWidth();
			int height = originalBitmap.getHeight();

			// Checks the size the next step would give; e.g. width 400 at scaleX 1.0 gives 320 and
			// is allowed. It stops only when a side would round to 0.
			if (Math.round(width * (float) (scaleX * 0.8)) < 1 || Math.round(height * (float) (scaleY * 0.8)) < 1)
				return;

			// zoomLevel can go negative here, which lets zoom-in be pressed again until the level
			// climbs back to 1.
			zoomLevel--;

			scaleX *= 0.8;
			scaleY *= 0.8;

		    Matrix matrix = new Matrix();
		    matrix.postScale(scaleX, scaleY);
		    // recreate the new Bitmap
		    scaledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, true);
		    imageView.setImageBitmap(scaledBitmap);    
		}
	}
    	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
		
		setContentView(R.layout.image_display);
		// With no "resId" extra the first configured image is used; a resId that is not in
		// AppConfig.helpImageIds leaves resIndex at -1.
		resId = getIntent().getIntExtra("resId", -1);
		if (resId != -1){
			// Linear search; the first matching entry wins if an id is listed twice.
			for (int i=0;i<AppConfig.helpImageIds.length;i++){
				if (resId == AppConfig.helpImageIds[i]){
					resIndex = i;
					break;
				}
			}
		} else{
			resIndex = 0;
			resId = AppConfig.helpImageIds[resIndex];
		} 

		zoomInButton = (ImageView)findViewById(R.id.zoom_in_btn); 
		zoomOutButton = (ImageView)findViewById(R.id.zoom_out_btn);
		zoomInButton.setOnClickListener(this); 
		zoomOutButton.setOnClickListener(this);

		imageView = (ImageView)findViewById(R.id.imageView);
		imageView.setImageResource(resId); 
		imageView.setOnTouchListener(this); 
		

		scrollView=(HorizontalScrollView)findViewById(R.id.h_scroll);
		scrollView.setOnTouchListener(scrollTouchListener); 
		
		
		 BitmapFactory.Options bfOptions = new BitmapFactory.Options();
		 bfOptions.inSampleSize=1; 
		 bfOptions.inPurgeable = true;
		 bfOptions.inInputShareable = true; 
	     // The bitmap is decoded at full size (sample size 1); both zoom buttons read from it, and a
	     // page turn decodes the new page into it.
	     originalBitmap = BitmapFactory.decodeResource(getResources(), resId, bfOptions);

	}

	@Override
	protected void onResume() { 
		System.gc();
		super.onResume();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ImageView imageView = (ImageView) view;
		Log.d("Touch", "event=" + event.getAction());
		// Masking drops the pointer-index bits, so the second-finger down and up events match
		// their cases whichever pointer caused them.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
	        case MotionEvent.ACTION_DOWN: // first finger down only
	        	savedMatrix.set(currentMatrix);  
	    	   startPoint.set(event.getX(), event.getY()); 
	           touchMode = 1;
	           break;
	        case MotionEvent.ACTION_UP: // first finger lifted
	        // Lifting either finger ends the gesture; a finger still down does not drag again
	        // until a new ACTION_DOWN arrives.
	        case MotionEvent.ACTION_POINTER_UP: // second finger lifted
	           touchMode = 0;
	           break;	 
	        case MotionEvent.ACTION_POINTER_DOWN: // second finger down
	    		pinchDistance = spacing(event);
	    		// Fingers 10 px apart or closer do not start a pinch; the mode stays 1, so the
	    		// single-finger drag goes on.
	    		if (pinchDistance > 10f) {
	    			savedMatrix.set(currentMatrix);
	    			  midPoint.set(
	    			             (event.getX(0) + event.getX(1)) / 2,
	    			             (event.getY(0) + event.getY(1)) / 2);
	    			touchMode = 2;
	    		}
	    		break;
	        case MotionEvent.ACTION_MOVE:
	        	if (touchMode == 1){
	        		// The total offset since ACTION_DOWN is applied to the saved copy, not the
	        		// step since the last move.
	        		currentMatrix.set(savedMatrix);
	        		currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
	        	}
	        	else if (touchMode == 2){
	        		float eventDistance = spacing(event);
	        		if (eventDistance > 10){
        		   		currentMatrix.set(savedMatrix);
        		   		// e.g. pinchDistance 100 and current spacing 150 give a 1.5x scale about
        		   		// midPoint.
        		   		float scale = eventDistance / pinchDistance;
	        			currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);  
	        		}
	        	}
	        	break;
	    }
		// The matrix is set after every event, including down and up, where it is unchanged.
		imageView.setImageMatrix(currentMatrix); 
		// Returning true consumes ACTION_DOWN, so the following move and up events are delivered
		// to this listener.
		return true;
	}
}
