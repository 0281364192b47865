/*
 * Lists saved server IPs and lets the user add, edit, delete or choose one through a single
 * reusable dialog. Before the dialog is shown, "curr_ip" is set to the picked host or to an empty
 * string; onPrepareDialog reads it to fill the field and set newIp. Go accepts only a dotted IPv4
 * address, stores it as "lastConnectIp", updates the saved list and finishes with RESULT_OK. The
 * list view is rebuilt from IpInfo after every change.
 */
package com.calretra.PocketCamLib.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.calretra.PocketCamLib.Adapter.ConnectItemAdapter;
import com.calretra.PocketCamLib.R;
import com.calretra.PocketCamLib.model.ConnectInfo;
import com.calretra.PocketCamLib.model.IpInfo;
import com.calretra.PocketCamLib.util.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConnectView extends AbstractView {
	
	private Button addBtn = null;
	private Button helpBtn = null;
	private ListView ipListView = null;
	/**
	 * Set when the dialog opens for a new entry (empty curr_ip). It changes what the Delete button
	 * does.
	 */
	private Boolean newIp = false;
	/**
	 * Read from the launching intent's "helpUrl" extra in onCreate.
	 */
	private String helpUrl = null;
	
	
	private View.OnClickListener addBtnClick = new View.OnClickListener() {
		// An empty curr_ip makes onPrepareDialog open the dialog blank, in new-entry mode.
		public void onClick(View v) {
			// DIALOG_IP_CONNECTION is the only id onCreateDialog builds; any other id yields no dialog.
			mSettings.edit().putString("curr_ip", "").commit();
			showDialog(Constants.DIALOG.DIALOG_IP_CONNECTION);
		}
	};
	private View.OnClickListener helpBtnClick = new View.OnClickListener() {
		public void onClick(View v) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl));
			startActivity(browserIntent);
			
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Each row is a ConnectionUserControl, so the cast recovers its ConnectInfo. Its host
			// becomes curr_ip, so the dialog opens pre-filled.
			ConnectionUserControl c = (ConnectionUserControl) view;
			ConnectInfo ip = c.getInfo();
			mSettings.edit().putString("curr_ip", ip.getHost()).commit();
			showDialog(Constants.DIALOG.DIALOG_IP_CONNECTION);
		}
	};
	
	
	public void onCreate(Bundle savedInstanceState)
	{  
	    super.onCreate(savedInstanceState);  
	    setContentView(R.layout.connect_view);  
	    helpUrl = getIntent().getStringExtra("helpUrl");
	    addBtn = (Button)findViewById(R.id.ButtonAdd);
	    addBtn.setOnClickListener(addBtnClick);
	    helpBtn = (Button)findViewById(R.id.ButtonHelp);
	    helpBtn.setOnClickListener(helpBtnClick);
	    ipListView = (ListView)findViewById(R.id.ListViewConnection);
	    // This must follow the ipListView lookup, since refreshConnectionList sets that view's
	    // adapter.
	    refreshConnectionList();
	    setTitle("Connection");
	    ConnectivityManager connManager   = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);   
	    NetworkInfo wifi   = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI );
	    // Without Wi-Fi the screen still opens; the user only gets a toast.
	    if(!wifi.isAvailable() || !wifi.isConnected())
	    {
	    	showAlarm(this, getResources().getString(R.string.alarm_wifi_error));
	    }
	}
	  
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving with Back clears lastConnectIp.
		mSettings.edit().putString("lastConnectIp", "").commit();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case Constants.DIALOG.DIALOG_IP_CONNECTION:
			dialog = buildIpConnectionDialog();
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, final Dialog dialog) {
		switch (id) {
		case Constants.DIALOG.DIALOG_IP_CONNECTION: {
			final EditText et = ((EditText) dialog
					.findViewById(R.id.EditTextHostIp));
			String ip = mSettings.getString("curr_ip", "");
			if (ip.equals("")) {
				newIp = true;
				et.setText("");
				// The soft keyboard is toggled after 500 ms, and the timer cancels itself after
				// that one run.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) (et
								.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE));
						inputManager.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
						timer.cancel();
					}
				}, 500);
			} else {
				newIp = false;
				et.setText(ip);
			}
			break;
		}
		default:
			break;
		}
	}
	
	private Dialog buildIpConnectionDialog() {
		View textEntryView = LayoutInflater.from(this).inflate(
				R.layout.alert_dialog_text_entry, null);
		return new AlertDialog.Builder(ConnectView.this)
				.setView(textEntryView)
				.setPositiveButton(R.string.alert_dialog_go,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								EditText et = getHostIpEditText(dialog);
								String ip = et.getText().toString();
								InputMethodManager imm = (InputMethodManager) et
										.getContext().getSystemService(
												Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(et.getWindowToken(),
										0);
								// On success, lastConnectIp is saved first, then the list entry
								// gets a fresh timestamp, then the activity returns RESULT_OK with
								// its own launching intent.
								if (checkIp(ip)) {
									mSettings
											.edit()
											.putString(
													"lastConnectIp",
													ip).commit();
									addOrUpdateList(ip);
									Intent i = getIntent();
									setResult(RESULT_OK, i);
									finish();
								} else {
									showAlarm(
											ConnectView.this,
											getResources()
													.getString(
															R.string.alarm_edit_host_ip_error));
								}
							}
						})
				.setNeutralButton(R.string.alert_dialog_delete,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								final EditText et = getHostIpEditText(dialog);

								String ip = et.getText().toString();
								// Delete removes an entry only when the field still equals
								// curr_ip. Edited text is just cleared, and in new-entry mode the
								// field is cleared and newIp is reset.
								if (newIp == false) {
									String curr_ip = mSettings.getString(
											"curr_ip", "");
									if (curr_ip.equals(ip)) {
										delete(curr_ip);

										// Defaulting to ip makes a missing lastConnectIp count as
										// a match, so it is written empty too.
										String lastConnectIp = mSettings
												.getString(
														"lastConnectIp",
														ip);
										if (curr_ip
												.compareTo(lastConnectIp) == 0) {
											mSettings
													.edit()
													.putString(
															"lastConnectIp",
															"").commit();
										}
									} else {
										et.setText("");
									}
								} else {
									if (newIp == true) {
										et.setText("");
										newIp = false;
									}
								}
							}
						})
				.setNegativeButton(R.string.alert_dialog_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();
	}
	
	
	private boolean checkIp(String ip) {
		String str = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(ip);
		return m.matches();
	}
	
	
	private void delete(String curr_ip) {
		IpInfo.DeleteIpInfo(curr_ip, mSettings);
		refreshConnectionList();
	}
	
		
	private void addOrUpdateList(String ip) {
		
		// The stored date text carries the "Last Used: " prefix. UpdateIpInfo replaces any
		// existing entry for this IP or appends a new one.
		SimpleDateFormat   sDateFormat   =   new   SimpleDateFormat("yyyy-MM-dd   hh:mm:ss");  
		String   date   =   "Last Used: " + sDateFormat.format(new Date());
		IpInfo ipInfo = new IpInfo(ip, date);
		IpInfo.UpdateIpInfo(ipInfo, mSettings);
		
		refreshConnectionList();
	}
	
	
	/**
	 * A fresh adapter is built each time, and the click listener is attached again.
	 */
	private void refreshConnectionList() {
		
		List<ConnectInfo> list = new ArrayList<ConnectInfo>();
		
		ArrayList<IpInfo> ipList = IpInfo.GetIpList(mSettings);
		for(int i = 0; i < ipList.size(); i++){
			IpInfo ipInfo = ipList.get(i);
			// Each saved IP is shown as both name and host, on SERVER_PORT.
			list.add(new ConnectInfo(ipInfo.Ip,
						ipInfo.LastUsedDt,
						ConnectInfo.ConnectionType.IP,
						ipInfo.Ip,
						Constants.SERVER_PORT));
		}
		
		ConnectItemAdapter connectListAdapter = new ConnectItemAdapter(this, R.layout.connect_method_item_view, list);
		ipListView.setAdapter(connectListAdapter);
		ipListView.setOnItemClickListener(itemClickListener);
		
	}
	
	/**
	 * This works only once the AlertDialog's content view exists, since the field is looked up
	 * inside it.
	 */
	private EditText getHostIpEditText(DialogInterface dialog) {
		AlertDialog ad = (AlertDialog) dialog;
		EditText et = (EditText) ad.findViewById(R.id.EditTextHostIp);
		return et;
	}
	

}
