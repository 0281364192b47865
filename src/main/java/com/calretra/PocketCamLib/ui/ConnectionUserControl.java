package com.calretra.PocketCamLib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calretra.PocketCamLib.R;
import com.calretra.PocketCamLib.model.ConnectInfo;

/**
 * One list row: the host name, its last-used text and a fixed icon.
 */
public class ConnectionUserControl extends RelativeLayout {
	private ConnectInfo addIp;
	private TextView name;
	private TextView info;
	private ImageView myImg;	
	
	public ConnectionUserControl(Context context, ConnectInfo addIp) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.connect_method_item_view, this);
		name = (TextView) findViewById(R.id.tvDescription);
		info = (TextView) findViewById(R.id.tvDetail);
		myImg = (ImageView) findViewById(R.id.ImageView01);
		setConnectInfo(addIp);
	}
	
	/**
	 * Rebinds all three views, so a recycled row shows nothing left over from its earlier item.
	 */
	public void setConnectInfo(ConnectInfo addIp) {
		this.addIp = addIp;
		name.setText(this.addIp.getName());
		info.setText(this.addIp.getInfo());
		myImg.setImageResource(R.drawable.airport);
	}
	
	/**
	 * Returns the item last bound, which the list click handler uses to pick the host.
	 */
	public ConnectInfo getInfo() {
		return addIp;
	}

}
