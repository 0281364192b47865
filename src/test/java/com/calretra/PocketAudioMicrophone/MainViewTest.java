package com.calretra.PocketAudioMicrophone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calretra.PocketCamLib.ui.ConnectView;
import com.calretra.PocketCamLib.ui.HelpView;
import com.calretra.PocketCamLib.util.Constants;
import com.calretra.PocketCamLib.util.Constants.NETWORK_COMMAND;
import com.calretra.PocketCamLib.util.SharedObjects;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainViewTest {

	private TestReceiver receiver = null;
	private ActivityController<MainView> controller = null;

	@Before
	public void silentMicrophone() {
		ShadowAudioRecord.setSource(new PcmMicrophone(new ByteArrayInputStream(new byte[0])));
	}

	@After
	public void tearDown() throws Exception {
		if (controller != null)
			controller.destroy();
		if (receiver != null)
			receiver.close();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private MainView launch(String ip) {
		prefs().edit().putString("lastConnectIp", ip).commit();
		controller = Robolectric.buildActivity(MainView.class).setup();
		return controller.get();
	}

	private static String status(Activity view) {
		return ((TextView) view.findViewById(R.id.status_text)).getText().toString();
	}

	private static int meterImage(Activity view) {
		ImageView meter = (ImageView) ((LinearLayout) view.findViewById(R.id.meter_layout)).getChildAt(0);
		return Shadows.shadowOf(meter.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void streamsTheMicrophoneAtTheChosenRate() throws Exception {
		receiver = new TestReceiver(Constants.SERVER_PORT);
		ByteBuffer ramp = ByteBuffer.allocate(441000).order(ByteOrder.LITTLE_ENDIAN);
		for (short i = 0; ramp.hasRemaining(); i++)
			ramp.putShort(i);
		ShadowAudioRecord.setSource(new PcmMicrophone(new ByteArrayInputStream(ramp.array())));
		prefs().edit().putInt(SettingsView.KEY_AUDIO_QUALITY, 1).commit();
		final MainView view = launch("127.0.0.1");
		assertEquals(R.drawable.prog0, meterImage(view));

		waitFor(() -> status(view).equals("Connected to 127.0.0.1"));
		assertEquals(22050, receiver.next(NETWORK_COMMAND.AUDIO_QUALITY).value);
		assertEquals(0, receiver.next(NETWORK_COMMAND.AUDIO_MODE).value);
		byte[] block = receiver.next(NETWORK_COMMAND.AUDIO_DATA).payload;
		assertEquals(44100, block.length);
		// 22050 Hz keeps every second sample of each read from the microphone.
		ShortBuffer samples = ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
		for (int k = 0; k < 5513; k++)
			assertEquals(2 * k, samples.get(k));
		receiver.next(NETWORK_COMMAND.HELLO);
		waitFor(() -> meterImage(view) != R.drawable.prog0);
	}

	@Test
	public void withoutReceiverSaysNotConnected() throws Exception {
		prefs().edit().putString("lastConnectIp", "127.0.0.1").commit();
		controller = Robolectric.buildActivity(MainView.class).create();
		final MainView view = controller.get();
		assertEquals("Connecting to 127.0.0.1", status(view));
		waitFor(() -> status(view).equals("Not connected"));
		assertFalse(SharedObjects.netOpen);
	}

	@Test
	public void headphonesPlayWhatTheReceiverSends() throws Exception {
		receiver = new TestReceiver(Constants.SERVER_PORT);
		prefs().edit().putBoolean(SettingsView.KEY_HEADPHONES, true).commit();
		final List<byte[]> played = new CopyOnWriteArrayList<byte[]>();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data));
		final MainView view = launch("127.0.0.1");
		assertEquals(1, receiver.next(NETWORK_COMMAND.AUDIO_MODE).value);

		final byte[] sound = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 };
		receiver.sendAudio(sound);
		waitFor(() -> played.stream().anyMatch(data -> Arrays.equals(data, sound)));
	}

	@Test
	public void settingsAreKeptShownAndSentWhileConnected() throws Exception {
		receiver = new TestReceiver(Constants.SERVER_PORT);
		final MainView main = launch("127.0.0.1");
		waitFor(() -> SharedObjects.netOpen);
		receiver.next(NETWORK_COMMAND.AUDIO_MODE);

		SettingsView settings = Robolectric.buildActivity(SettingsView.class).setup().get();
		TextView server = (TextView) settings.findViewById(R.id.connection_textview);
		assertEquals("127.0.0.1", server.getText().toString());

		Spinner spinner = (Spinner) settings.findViewById(R.id.audio_output_quality_spinner);
		assertEquals("22050 Hz", spinner.getItemAtPosition(1));
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 2, 2);
		assertEquals(2, prefs().getInt(SettingsView.KEY_AUDIO_QUALITY, 0));
		assertEquals(11025, receiver.next(NETWORK_COMMAND.AUDIO_QUALITY).value);
		assertEquals(0, receiver.next(NETWORK_COMMAND.AUDIO_MODE).value);

		ImageView mic = (ImageView) settings.findViewById(R.id.microphone_toggle_btn);
		assertEquals(R.drawable.mic_on, Shadows.shadowOf(mic.getDrawable()).getCreatedFromResId());
		mic.performClick();
		assertTrue(prefs().getBoolean(SettingsView.KEY_HEADPHONES, false));
		assertEquals(R.drawable.mic_off, Shadows.shadowOf(mic.getDrawable()).getCreatedFromResId());
		assertEquals(1, receiver.next(NETWORK_COMMAND.AUDIO_MODE).value);

		settings.findViewById(R.id.select_server).performClick();
		ShadowActivity shadow = Shadows.shadowOf(settings);
		Intent connect = shadow.getNextStartedActivityForResult().intent;
		assertEquals(ConnectView.class.getName(), connect.getComponent().getClassName());
		assertEquals(MainView.HELP_URL, connect.getStringExtra("helpUrl"));
		prefs().edit().putString("lastConnectIp", "127.0.0.2").commit();
		shadow.receiveResult(connect, Activity.RESULT_OK, connect);
		assertEquals("127.0.0.2", server.getText().toString());

		settings.findViewById(R.id.done_btn).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
	}

	@Test
	public void menuOpensSettingsAndHelpAndSettingsReconnect() throws Exception {
		receiver = new TestReceiver(Constants.SERVER_PORT);
		final MainView view = launch("");
		assertEquals("Not connected", status(view));

		ShadowActivity shadow = Shadows.shadowOf(view);
		assertTrue(shadow.clickMenuItem(Constants.REQUEST_HELP));
		Intent help = shadow.getNextStartedActivityForResult().intent;
		assertEquals(HelpView.class.getName(), help.getComponent().getClassName());
		assertEquals(MainView.HELP_URL, help.getStringExtra("url"));

		assertTrue(shadow.clickMenuItem(Constants.REQUEST_OPTIONS));
		ShadowActivity.IntentForResult options = shadow.getNextStartedActivityForResult();
		assertEquals(SettingsView.class.getName(), options.intent.getComponent().getClassName());
		assertEquals(Constants.REQUEST_OPTIONS, options.requestCode);

		view.findViewById(R.id.btn_opt).performClick();
		assertEquals(SettingsView.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		prefs().edit().putString("lastConnectIp", "127.0.0.1").commit();
		shadow.receiveResult(options.intent, Activity.RESULT_OK, null);
		waitFor(() -> status(view).equals("Connected to 127.0.0.1"));
		receiver.next(NETWORK_COMMAND.AUDIO_QUALITY);
	}
}
