/*
 * Adapts a list of ConnectInfo entries to a ListView, with one ConnectionUserControl row per
 * entry. A recycled row is rebound to the new entry instead of being rebuilt. Count, items and ids
 * are all read from the list object passed to the constructor.
 */
package com.calretra.PocketCamLib.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calretra.PocketCamLib.model.ConnectInfo;
import com.calretra.PocketCamLib.ui.ConnectionUserControl;

import java.util.List;

public class ConnectItemAdapter extends ArrayAdapter<ConnectInfo> {  
	
	 private List<ConnectInfo> mConnectInfoList;  
	 private Context mContext;
	 
	 public ConnectItemAdapter(Context context, int textViewResourceId, List<ConnectInfo> objects)
	 {  
		 super(context, textViewResourceId, objects);  
		 mContext = context;  
		 mConnectInfoList = objects;
	 }

	 @Override
	 public int getCount()
	 {
		 return mConnectInfoList.size();
	 }
	 
	 @Override
	 public ConnectInfo getItem(int position)
	 {
		 return mConnectInfoList.get(position);
	 }
	 
	 @Override
	 public long getItemId(int position)
	 {
		 return position;
	 }
	 
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent)
	 {
		 
		 // An out-of-range position returns null rather than throwing.
		 if(position>=mConnectInfoList.size()){
			 return null;
		 }
		 
		 ConnectInfo info = mConnectInfoList.get(position);
		 ConnectionUserControl v = null;  
		    if (convertView == null)
		    {  
		        v = new ConnectionUserControl(mContext, info);  
		    }
		    else
		    {  
		        // This adapter only ever creates ConnectionUserControl rows, so a recycled view
		        // can be cast back and rebound.
		        v = (ConnectionUserControl) convertView;
		        v.setConnectInfo(info);
		    }
		    return v;
	 }
}
