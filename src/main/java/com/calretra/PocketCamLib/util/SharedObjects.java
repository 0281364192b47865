/*
 * Static holders shared across the app; WebCamPositionView reads bm when it is created.
 */
package com.calretra.PocketCamLib.util;

import android.graphics.Bitmap;

public class SharedObjects {
	public static boolean netOpen = false;

	public static NetworkThread net = null;
	
	public static Bitmap bm = null; 
}
