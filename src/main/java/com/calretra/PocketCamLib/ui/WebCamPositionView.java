/*
 * Shows the bitmap handed over in SharedObjects.bm and lets the user turn it a quarter at a time
 * or flip it. The rotate buttons move rotateIndex and rebuild the picture from the untouched
 * original bmp, so a rotation drops any earlier flips. The flip buttons transform the image
 * already on screen, so flips stack on the current rotation. Each handler ends by handing
 * ChangedBmp to the ImageView.
 */
package com.calretra.PocketCamLib.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.calretra.PocketCamLib.R;
import com.calretra.PocketCamLib.util.SharedObjects;

/**
 * Activity that previews the bitmap in bmp and lets the user rotate it in quarter turns or mirror
 * it; the ChangedBmp field holds the image currently shown.
 */
public class WebCamPositionView extends AbstractView {
	private ImageView img = null;
	private Button btnClockwise = null;
	private Button btnCounterClockwise = null;
	private Button btnVertically = null;
	private Button btnHorizontally = null;
	private Bitmap bmp = null;
	/**
	 * Quarter turns clockwise applied to bmp; both rotate handlers keep it in 0 to 3 with a
	 * modulo.
	 */
	private int rotateIndex = 0;
	private Bitmap ChangedBmp = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webcam_position_view);
		
		// Preview image
		img = (ImageView)findViewById(R.id.optImg);
        // CENTER shows the bitmap at its own pixel size without scaling.
        img.setScaleType(ImageView.ScaleType.CENTER);
        // SharedObjects.bm must be set before this activity is created; every rotation is rebuilt
        // from this reference.
        bmp = SharedObjects.bm;
        ChangedBmp = bmp;
        img.setImageBitmap(bmp);
		
        // Clockwise
		btnClockwise = (Button)findViewById(R.id.btn_clockwise);
		btnClockwise.setOnClickListener(btnClockwiseClick);
		
		// Counter Clockwise
		btnCounterClockwise = (Button)findViewById(R.id.btn_counter_clockwise);
		btnCounterClockwise.setOnClickListener(btnCounterClockwiseClick);
		
		// Vertical
		btnVertically = (Button)findViewById(R.id.btn_vertically);
		btnVertically.setOnClickListener(btnVerticallyClick);
		
		// Horizontal
		btnHorizontally = (Button)findViewById(R.id.btn_horizontally);
		btnHorizontally.setOnClickListener(btnHorizontallyClick);
		
	}
	
	private Bitmap getRotateDegreeImage(Bitmap bitmap, int rotateDegree){
		
		float origWidth = bitmap.getWidth(); 
		float origHeight = bitmap.getHeight(); 
	    Matrix m = new Matrix();
	    // Shrinking by height/width before a 90 or 270 degree turn makes the turned image exactly
	    // as tall as the original: 320x240 scales to 240x180, then turns into 180x240.
	    float scale = origHeight/origWidth;
	    m.postScale(scale, scale);
	    m.postRotate(rotateDegree); 
	    Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, (int)origWidth, (int)origHeight, m, true);
	    
		// A blank frame of the original size; the turned image is drawn centred across it and
		// flush with the top, here at x = (320 - 180) / 2 = 70.
		Bitmap background = Bitmap.createBitmap((int)origWidth, (int)origHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(background);
		Matrix m1 = new Matrix();
		m1.setTranslate( (origWidth - b2.getWidth())/2, 0);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG); 
		
		canvas.drawBitmap(b2, m1, paint); 
		
		return background;
		
	}

	private OnClickListener btnClockwiseClick = new OnClickListener() {
		public void onClick(View v) {
			// One step clockwise, wrapping 3 back to 0.
			rotateIndex = (rotateIndex + 1) % 4;
			ChangedBmp = getChangeBitmap(rotateIndex);
			img.setImageBitmap(ChangedBmp);
		}
	};
	
	private OnClickListener btnCounterClockwiseClick = new OnClickListener() {
		public void onClick(View v) {
			// Step back one position, wrapping from 0 to 3
			rotateIndex = (rotateIndex + 3) % 4;
			ChangedBmp = getChangeBitmap(rotateIndex);
			img.setImageBitmap(ChangedBmp);
		}
	};
	
	/**
	 * A half turn keeps width and height, so no scaling or padding is needed here.
	 */
	private Bitmap getUpsideDownImage(Bitmap bitmap){
		float origWidth = bitmap.getWidth(); 
		float origHeight = bitmap.getHeight(); 
	    Matrix m = new Matrix();
	    m.postRotate(180); 
	    Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, (int)origWidth, (int)origHeight, m, true);
	    return b2;
	}
	
	/**
	 * Mirrors the image: scaleX -1 flips it left to right, scaleY -1 top to bottom.
	 */
	private Bitmap getMirrorImage(Bitmap bitmap, float scaleX, float scaleY){
	    Matrix m = new Matrix();
	    m.postScale(scaleX, scaleY);
	    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
	}
	
	private OnClickListener btnVerticallyClick = new OnClickListener() {
		public void onClick(View v) {
			// Flips the image on screen rather than bmp, so it combines with the current rotation;
			// a second click restores it.
			ChangedBmp = getMirrorImage(ChangedBmp, 1, -1);
			img.setImageBitmap(ChangedBmp);
		}
	};
	
	private OnClickListener btnHorizontallyClick = new OnClickListener() {
		public void onClick(View v) {
			ChangedBmp = getMirrorImage(ChangedBmp, -1, 1);
			img.setImageBitmap(ChangedBmp);
		}
	};
	
	/**
	 * Index 0 returns the original bmp object itself; any index outside 0 to 3 gives null.
	 */
	private Bitmap getChangeBitmap(int index){
		Bitmap newBitmap = null;
		
	    if (index == 0){
	    	newBitmap = bmp;
	    } else if (index == 1){
	    	newBitmap = getRotateDegreeImage(bmp, 90);
	    } else if (index == 2){
	    	newBitmap = getUpsideDownImage(bmp);
	    } else if (index == 3){
	    	newBitmap = getRotateDegreeImage(bmp, 270);
	    }
		return newBitmap;
	}
    	

}
