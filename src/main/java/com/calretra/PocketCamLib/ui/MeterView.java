/*
 * An image view that shows an audio level by picking one image from the array given to
 * setShowImageId. updateView posts each AudioMeterInfo to a Handler, so the image changes on the
 * thread that created the view, even when updateView is called from another thread. stopMeterView
 * resets the view to the first image.
 */
package com.calretra.PocketCamLib.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calretra.PocketCamLib.util.AudioMeterInfo;
import com.calretra.PocketCamLib.util.MyLog;

import java.util.Timer;

public class MeterView extends ImageView {

	private int index = 0;
	private Timer timer = null;
	private int idListSize = 0;
	protected int[] idList = new int[]{};
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				AudioMeterInfo info = (AudioMeterInfo)msg.obj;
				MyLog.debug(String.format("%f\n", info.Peak));
				double val = info.Peak;
				// Peak values outside -40..0 are clamped, then shifted into 0..40.
				if(val<-40)val=-40;
				else if(val>0)val=0;
				val += 40;
				// map the -40..0 peak range onto the image list
				int imgIndex = (int)(idListSize*(val/40));
				// Only a peak of 0 or more reaches idListSize. For example, with 31 images a peak
				// of -10 gives 31*30/40 = 23, while 0 gives 31, which is pulled back to 30.
				if(imgIndex>=idListSize)imgIndex=idListSize-1;
				MeterView.this.setImageResource(idList[imgIndex]);
			} catch (Exception e) {
				// Any failure while picking an image, such as a null info, falls back to the first
				// image.
				MeterView.this.setImageResource(idList[0]);
			}
		}
	};
	
	public MeterView(Context context) {
		super(context);
		this.setBackgroundResource(android.R.color.transparent);
		ViewGroup.LayoutParams p= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(p);
	}
	
	public void setViewSize(int layoutParamsWidth,int layoutParamsHeight){
		ViewGroup.LayoutParams p= new ViewGroup.LayoutParams(layoutParamsWidth,
				layoutParamsHeight);
		this.setLayoutParams(p);
	}
	
	public void setShowImageId(int[] imageIdArray){
		this.idList = imageIdArray;
		idListSize = imageIdArray.length;
	}

	public void stopMeterView()
	{
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		index = 0;
		// This needs setShowImageId to have been called with a non-empty array first.
		setImageResource(idList[index]);
	}
	

	public void updateView(AudioMeterInfo info)
	{
		Message msg = new Message();
		msg.obj = info;
		handler.sendMessage(msg);
	}
};
