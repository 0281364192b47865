package com.calretra.PocketAudioMicrophone;

import android.content.SharedPreferences;
import android.os.Handler;

import com.calretra.PocketCamLib.model.ConnectInfo;
import com.calretra.PocketCamLib.util.Constants.HANDLE_WHAT;
import com.calretra.PocketCamLib.util.Constants.NETWORK_COMMAND;
import com.calretra.PocketCamLib.util.MyLog;
import com.calretra.PocketCamLib.util.NetworkThread;
import com.calretra.PocketCamLib.util.SharedObjects;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Connects to the PC receiver, sends the chosen rate and mode and a hello every second, and hands
 * the audio the receiver sends to the main screen's Handler until it is shut down or the stream
 * ends.
 */
public class AudioNetworkThread extends NetworkThread
{
	private static final int HELLO_INTERVAL = 1000;

	private Handler mHandler = null;

	public AudioNetworkThread(SharedPreferences prefs, ConnectInfo connectInfo, Handler handler)
	{
		super(prefs, connectInfo);
		mHandler = handler;
	}

	@Override
	public void run()
	{
		connected = connect();
		if (connected)
		{
			SharedObjects.net = this;
			SharedObjects.netOpen = true;
			mHandler.sendEmptyMessage(HANDLE_WHAT.HANDLE_WHAT_CONNECTED);

			sendAudioQality(SettingsView.getAudioRate(mySettings));
			sendAudioMode(mySettings.getBoolean(SettingsView.KEY_HEADPHONES, false));
			mHelloTimer = new Timer();
			mHelloTimer.schedule(new TimerTask() {
				public void run() {
					sendHello();
				}
			}, HELLO_INTERVAL, HELLO_INTERVAL);

			try
			{
				// Same framing as what the phone sends: command, length, payload.
				while (!shutdownRequested)
				{
					int command = liis.readInt();
					byte[] data = new byte[liis.readInt()];
					if (!readBytesBlocking(liis, data, data.length))
						break;
					if (command == NETWORK_COMMAND.AUDIO_DATA)
						mHandler.obtainMessage(HANDLE_WHAT.HANDLE_WHAT_INCOMING_AUDIO_DATA, data).sendToTarget();
				}
			}
			catch (Exception e)
			{
				MyLog.debug(e);
			}
			mHelloTimer.cancel();
			connected = false;
			SharedObjects.netOpen = false;
			SharedObjects.net = null;
		}
		destory();
		mHandler.sendEmptyMessage(HANDLE_WHAT.HANDLE_WHAT_NOT_CONNECTED);
	}

	// The sender thread, the hello timer and the settings screen all send; each message goes out whole.

	@Override
	public synchronized void sendAudio(byte[] audioData, int dataLength)
	{
		super.sendAudio(audioData, dataLength);
	}

	@Override
	public synchronized void sendHello()
	{
		super.sendHello();
	}

	@Override
	public synchronized void sendAudioQality(int qty)
	{
		super.sendAudioQality(qty);
	}

	@Override
	public synchronized void sendAudioMode(boolean enableHeadphones)
	{
		super.sendAudioMode(enableHeadphones);
	}
}
