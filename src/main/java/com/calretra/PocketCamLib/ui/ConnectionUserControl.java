/*
 * A list row that inflates the item layout into itself and shows a ConnectInfo's name and detail
 * text beside a fixed icon. setConnectInfo rebinds the same view to another entry, which
 * ConnectItemAdapter relies on when reusing rows. getInfo returns the entry currently shown.
 */
package com.calretra.PocketCamLib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calretra.PocketCamLib.R;
import com.calretra.PocketCamLib.model.ConnectInfo;

public class ConnectionUserControl extends RelativeLayout {
	private ConnectInfo connectInfo;
	private TextView name;
	private TextView info;
	private ImageView myImg;	
	
	public ConnectionUserControl(Context context, ConnectInfo connectInfo) {
		super(context);
		// The layout is inflated with this view as root, so the findViewById calls below find its
		// children.
		LayoutInflater.from(context).inflate(R.layout.connect_method_item_view, this);
		name = (TextView) findViewById(R.id.tvDescription);
		info = (TextView) findViewById(R.id.tvDetail);
		myImg = (ImageView) findViewById(R.id.ImageView01);
		setConnectInfo(connectInfo);
	}
	
	public void setConnectInfo(ConnectInfo connectInfo) {
		this.connectInfo = connectInfo;
		name.setText(this.connectInfo.getName());
		info.setText(this.connectInfo.getInfo());
		myImg.setImageResource(R.drawable.airport);
	}
	
	public ConnectInfo getInfo() {
		return connectInfo;
	}

}
