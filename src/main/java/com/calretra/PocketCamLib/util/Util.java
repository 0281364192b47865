/*
 * Static helpers: mapping option indexes to audio sample rates and JPEG qualities, hiding the soft
 * keyboard, probing and reporting camera preview settings, and starting a support e-mail.
 */
package com.calretra.PocketCamLib.util;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Util {
	
	/**
	 * Map a radio button value to a sound value.
	 */
	static public int getSoundType(int selectedRadioID) {
		int soundType = 0;
		// 0, 1 and 2 give 44100, 22050 and 11025, the rates Audio's recording loop handles; any
		// other index gives 0.
		switch (selectedRadioID) {
		case 0:
			soundType = 44100;
			break;
		case 1:
			soundType = 22050;
			break;
		case 2:
			soundType = 11025;
			break;
		}
		return soundType;
	}
	
	static public int getJpegQuality(int selectedRadioID) {
		int quality = 0;
		
		// 0, 1 and 2 give quality 80, 60 and 40; any other index gives 0.
		switch (selectedRadioID) {
		case 0:
			quality = 80;
			break;
		case 1:
			quality = 60;
			break;
		case 2:
			quality = 40;
			break;
		}
		return quality;
	}
	
	static public void closeInputMethod(final EditText editText)
	{
		// The keyboard is hidden 200 ms later on the timer's own thread, using a new Timer on each
		// call.
		Timer timer = new Timer();

        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                InputMethodManager inputMethodManager =(InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }, 200);
	}
	
	public static boolean checkCameraCaps(Camera camera)
	{
		boolean ok = true;
		Camera.Parameters para = camera.getParameters();
		
		ok = false;
		List<Camera.Size> sizeList = para.getSupportedPreviewSizes();
		for(int i=0 ; i < sizeList.size(); i++)
		{
			Camera.Size s = sizeList.get(i);
			// A 320x240 preview size is required.
			if (s.width == 320 && s.height == 240)
			{
				ok = true;
				break;
			}
		}
		if (!ok)
			return false;
		
		ok = false;
		List<Integer> formatList = para.getSupportedPreviewFrameRates();
		// This loop only tests that the frame rate list is not empty.
		for(int i=0 ; i < formatList.size(); i++)
		{
			ok = true;
			break;
		}
		if (!ok)
			return false;
		
		
		return ok;
	}
	
	public static Camera.Size getPreviewSize(Camera camera, int width)
	{
		Camera.Parameters para = camera.getParameters();
		
		
		List<Camera.Size> sizeList = para.getSupportedPreviewSizes();
		// Sorted widest first by CameraSizeComp; the sort reorders the list the parameters
		// returned.
		Collections.sort(sizeList, new CameraSizeComp());
		
		// Returns an exact width match, else the narrowest size wider than width. With widths 640,
		// 352, 320, 176: 400 gives 640, found when 352 is first seen as narrower; 1000 also gives
		// 640 at i = 1; 100 finds nothing narrower and falls through to the widest.
		for(int i=0 ; i < sizeList.size(); i++)
		{
			Camera.Size s = sizeList.get(i);
			if (s.width == width)
			{
				return s;
			}	
			else if (s.width < width)
			{
				if (i > 0)
				{
					return sizeList.get(i-1);
				}
			}
		}
		
		if (sizeList.size() > 0)
			return sizeList.get(0);
		else
			return null;
	}
	
	public static int getPreviewFrameRate(Camera camera)
	{
		int fm = 5;
		Camera.Parameters para = camera.getParameters();
		
		// Tries 5 to 9 frames per second on this parameters object and returns the first rate that
		// reads back as set; otherwise the last read value.
		for (int i=5; i < 10; i++)
		{
			para.setPreviewFrameRate(i);
			fm = para.getPreviewFrameRate();
			if (fm == i){
				return fm;
			}
		}
		
		fm = para.getPreviewFrameRate();
		
		return fm;
	}
	
	public static String collectCameraCaps(Camera camera)
	{
		String ret ="";
		Camera.Parameters para = camera.getParameters();
		
		// Produces text such as "Supported Preview Sizes: (320, 240) (176, 144) Supported Preview
		// Frame Rate: 15 30 ".
		ret += "Supported Preview Sizes: ";
		List<Camera.Size> sizeList = para.getSupportedPreviewSizes();
		for(int i=0 ; i < sizeList.size(); i++)
		{
			Camera.Size s = sizeList.get(i);
			ret += String.format("(%d, %d) ", s.width, s.height);
		}
		
		ret += "Supported Preview Frame Rate: ";
		List<Integer> formatList = para.getSupportedPreviewFrameRates();
		for(int i=0 ; i < formatList.size(); i++)
		{
			Integer tmp = formatList.get(i);
			ret += String.format("%d ", tmp);
		}
		
		return ret;
	}
	
	public static void sendCapEmail(Context context, String body)
	{
		Intent mEmailIntent = new Intent();
		mEmailIntent.setType("plain/text");
		mEmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@vendor.example" });
		mEmailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "PocketCam Support" );
		mEmailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		// ACTION_SEND wrapped in a chooser lets the user pick the mail app.
		mEmailIntent.setAction(android.content.Intent.ACTION_SEND);

		context.startActivity(Intent.createChooser(mEmailIntent, "E-Mail Support"));
	}
}
