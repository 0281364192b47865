/*
 * Logs through android.util.Log under the TAG field; the Exception overloads pass the exception
 * too, so its stack trace is written.
 */
package com.calretra.PocketCamLib.util;

import android.util.Log;

public class MyLog {
	public static String TAG = "PocketCam";
	
	public static void debug(String msg)
	{
		Log.d(TAG, msg);
	}
	
	
	public static void debug(Exception ex)
	{
		Log.d(TAG, ex.getMessage(), ex);
	}
	
	public static void error(String msg)
	{
		Log.e(TAG, msg);
	}
	
	
	public static void error(Exception ex)
	{
		 Log.e(TAG, ex.getMessage(), ex);
	}
}
