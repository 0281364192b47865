package com.calretra.PocketAudioMicrophone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.calretra.PocketCamLib.model.ConnectInfo;
import com.calretra.PocketCamLib.util.Constants;
import com.calretra.PocketCamLib.util.Constants.COLOR_MODE;
import com.calretra.PocketCamLib.util.Constants.NETWORK_COMMAND;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AudioNetworkThreadTest {

	@Test
	public void webcamCommandsGoOnTheWireOnlyWhenConnected() throws Exception {
		try (TestReceiver receiver = new TestReceiver(Constants.SERVER_PORT)) {
			AudioNetworkThread net = new AudioNetworkThread(MainViewTest.prefs(),
					new ConnectInfo("pc", "", ConnectInfo.ConnectionType.IP, "127.0.0.1", Constants.SERVER_PORT),
					new Handler(Looper.getMainLooper()));
			assertTrue(net.connect());
			net.sendColorMode(COLOR_MODE.NIGHT_VISION);
			net.sendTextOverlay("early");

			net.connected = true;
			net.sendImage(new byte[] { 9, 8, 7 });
			net.sendColorMode(COLOR_MODE.MONOCHROME);
			net.sendTextOverlay("Grüße");

			TestReceiver.Command image = receiver.commands.poll(10, TimeUnit.SECONDS);
			assertEquals(NETWORK_COMMAND.IMAGE_DATA, image.command);
			assertArrayEquals(new byte[] { 9, 8, 7 }, image.payload);
			TestReceiver.Command color = receiver.commands.poll(10, TimeUnit.SECONDS);
			assertEquals(NETWORK_COMMAND.COLOR_MODE, color.command);
			assertEquals(COLOR_MODE.MONOCHROME, color.value);
			TestReceiver.Command text = receiver.commands.poll(10, TimeUnit.SECONDS);
			assertEquals(NETWORK_COMMAND.TEXT_OVERLAY, text.command);
			assertEquals(7, text.value);
			assertEquals("Grüße", new String(text.payload, StandardCharsets.UTF_8));
			net.destory();
		}
	}
}
