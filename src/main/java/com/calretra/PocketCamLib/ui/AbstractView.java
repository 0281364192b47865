/*
 * Base activity for the library's screens. It opens the shared preferences that subclasses read
 * and write, and keeps at most one toast showing.
 */
package com.calretra.PocketCamLib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.calretra.PocketCamLib.util.Constants;

public class AbstractView extends Activity {
	
	protected SharedPreferences mSettings;
	protected Toast mToast;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every screen shares the PREFS_NAME preferences in private mode.
		mSettings = getSharedPreferences(Constants.PREFS_NAME, MODE_PRIVATE);
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * show message.
	 */
	protected void showAlarm(Context context,String message)
	{
		try {
			// Cancelling the previous toast makes a new message replace the old one rather than
			// queue behind it. Any exception while showing it is swallowed.
			if(mToast!=null){
				mToast.cancel();
			}
			mToast = Toast.makeText(context,message,Toast.LENGTH_LONG);
			mToast.show();
		} catch (Exception e) {
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
}
