package com.calretra.PocketAudioMicrophone;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calretra.PocketCamLib.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app under Robolectric, as the README shows; not part of the test run. System
 * properties: pc, the receiver's address; mic, a 16-bit mono 44100 Hz WAV file that the microphone
 * hears; seconds, how long it runs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void run() throws Exception {
		byte[] wav = Files.readAllBytes(Paths.get(System.getProperty("mic")));
		ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		int pos = 12;
		while (!new String(wav, pos, 4, StandardCharsets.US_ASCII).equals("data"))
			pos += 8 + b.getInt(pos + 4);
		ShadowAudioRecord.setSource(new PcmMicrophone(
				new ByteArrayInputStream(wav, pos + 8, Math.min(b.getInt(pos + 4), wav.length - pos - 8))));

		// The PC chosen in ConnectView is kept as "lastConnectIp".
		RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString("lastConnectIp", System.getProperty("pc")).commit();
		ActivityController<MainView> controller = Robolectric.buildActivity(MainView.class).setup();
		MainView view = controller.get();
		TextView status = (TextView) view.findViewById(R.id.status_text);
		ImageView meter = (ImageView) ((LinearLayout) view.findViewById(R.id.meter_layout)).getChildAt(0);

		String shown = "";
		long end = System.currentTimeMillis() + Long.parseLong(System.getProperty("seconds", "10")) * 1000;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			int image = Shadows.shadowOf(meter.getDrawable()).getCreatedFromResId();
			String now = status.getText() + " | meter " + view.getResources().getResourceEntryName(image);
			if (!now.equals(shown))
				System.out.println(now);
			shown = now;
			Thread.sleep(50);
		}
		controller.pause().stop().destroy();
	}
}
