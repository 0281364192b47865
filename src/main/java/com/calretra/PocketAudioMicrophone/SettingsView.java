package com.calretra.PocketAudioMicrophone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.calretra.PocketCamLib.ui.AbstractView;
import com.calretra.PocketCamLib.ui.ConnectView;
import com.calretra.PocketCamLib.util.Constants;
import com.calretra.PocketCamLib.util.NetworkThread;
import com.calretra.PocketCamLib.util.SharedObjects;
import com.calretra.PocketCamLib.util.Util;

/**
 * The settings screen: the PC to connect to, the audio rate, and microphone or headphones mode.
 */
public class SettingsView extends AbstractView {

	public static final String KEY_AUDIO_QUALITY = "audioQuality";
	public static final String KEY_HEADPHONES = "enableHeadphones";

	/**
	 * The audio rate chosen in the spinner, 44100 unless another was chosen.
	 */
	public static int getAudioRate(SharedPreferences settings) {
		return Util.getSoundType(settings.getInt(KEY_AUDIO_QUALITY, 0));
	}

	private TextView connectionText = null;
	private ImageButton micToggleBtn = null;

	private View.OnClickListener selectServerClick = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i = new Intent(SettingsView.this, ConnectView.class);
			i.putExtra("helpUrl", MainView.HELP_URL);
			startActivityForResult(i, Constants.REQUEST_CONNECT);
		}
	};

	private AdapterView.OnItemSelectedListener qualitySelected = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if (position != mSettings.getInt(KEY_AUDIO_QUALITY, 0)) {
				mSettings.edit().putInt(KEY_AUDIO_QUALITY, position).commit();
				sendSettings();
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private View.OnClickListener micToggleClick = new View.OnClickListener() {
		public void onClick(View v) {
			mSettings.edit().putBoolean(KEY_HEADPHONES, !mSettings.getBoolean(KEY_HEADPHONES, false)).commit();
			showMode();
			sendSettings();
		}
	};

	private View.OnClickListener doneClick = new View.OnClickListener() {
		public void onClick(View v) {
			setResult(RESULT_OK);
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_view);
		connectionText = (TextView) findViewById(R.id.connection_textview);
		showServer();
		findViewById(R.id.select_server).setOnClickListener(selectServerClick);

		String[] rates = new String[3];
		for (int i = 0; i < rates.length; i++)
			rates[i] = Util.getSoundType(i) + " Hz";
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, rates);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner) findViewById(R.id.audio_output_quality_spinner);
		spinner.setAdapter(adapter);
		spinner.setSelection(mSettings.getInt(KEY_AUDIO_QUALITY, 0));
		spinner.setOnItemSelectedListener(qualitySelected);

		micToggleBtn = (ImageButton) findViewById(R.id.microphone_toggle_btn);
		micToggleBtn.setOnClickListener(micToggleClick);
		showMode();
		findViewById(R.id.done_btn).setOnClickListener(doneClick);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Constants.REQUEST_CONNECT)
			showServer();
	}

	private void showServer() {
		connectionText.setText(mSettings.getString("lastConnectIp", ""));
	}

	private void showMode() {
		micToggleBtn.setImageResource(mSettings.getBoolean(KEY_HEADPHONES, false) ? R.drawable.mic_off : R.drawable.mic_on);
	}

	/**
	 * Sends the rate and mode to the PC while connected, on a thread of its own, since Android
	 * allows no network I/O on the UI thread.
	 */
	private void sendSettings() {
		final NetworkThread net = SharedObjects.net;
		if (!SharedObjects.netOpen || net == null)
			return;
		final int rate = getAudioRate(mSettings);
		final boolean headphones = mSettings.getBoolean(KEY_HEADPHONES, false);
		new Thread(new Runnable() {
			public void run() {
				net.sendAudioQality(rate);
				net.sendAudioMode(headphones);
			}
		}, "SettingsSender").start();
	}
}
