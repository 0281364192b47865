/*
 * For each of three sample rates, feeds a rising ramp of 16-bit samples to the shadowed
 * AudioRecord and starts Audio's playback and recording. It checks the recorded blocks posted to a
 * handler, including which ramp samples survive. It also sends a few bytes to playback and stops
 * everything. Finally it checks that the AudioTrack was released and that the recorder thread has
 * ended.
 */
package com.calretra.PocketCamLib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.calretra.PocketAudioMicrophone.PcmMicrophone;
import com.calretra.PocketCamLib.util.Constants.HANDLE_WHAT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

	@Test
	public void recordsAtEachRatePlaysAndStops() throws Exception {
		// Messages are handled on their own thread, so the test thread can block on poll while
		// recording runs.
		HandlerThread thread = new HandlerThread("blocks");
		thread.start();
		final BlockingQueue<byte[]> blocks = new LinkedBlockingQueue<byte[]>();
		Handler handler = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Every message sent by the recorder must be outgoing audio data.
				assertEquals(HANDLE_WHAT.HANDLE_WHAT_OUTGOING_AUDIO_DATA, msg.what);
				blocks.add((byte[]) msg.obj);
			}
		};
		final BlockingQueue<Object[]> played = new LinkedBlockingQueue<Object[]>();
		// The listener sees every write to any shadowed AudioTrack and keeps the track and its
		// bytes.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(new Object[] { track, data }));

		int[] rates = new int[] { 44100, 22050, 11025 };
		for (int r = 0; r < rates.length; r++) {
			// 200000 bytes hold 100000 little-endian samples of values 0, 1, 2 and up, so a
			// sample's value tells its position in the input.
			ByteBuffer ramp = ByteBuffer.allocate(200000).order(ByteOrder.LITTLE_ENDIAN);
			for (short i = 0; ramp.hasRemaining(); i++)
				ramp.putShort(i);
			// The shadowed AudioRecord reads these bytes as its microphone input.
			ShadowAudioRecord.setSource(new PcmMicrophone(new ByteArrayInputStream(ramp.array())));
			Audio audio = new Audio();
			audio.startPlaying(rates[r]);
			audio.startRecording(handler, rates[r]);
			byte[] block = blocks.poll(10, TimeUnit.SECONDS);
			assertNotNull(block);
			// At every rate a block is 44100 bytes, that is 22050 samples.
			assertEquals(44100, block.length);
			// The next block must not overwrite the one already handed on.
			assertNotNull(blocks.poll(10, TimeUnit.SECONDS));
			// Each read of 11025 samples keeps one in one, two or four of them.
			ShortBuffer samples = ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
			// Checks 11025, 5512 or 2756 samples. At 11025 Hz (r = 2), sample 3 must hold ramp
			// value 12.
			for (int k = 0; k < 11025 >> r; k++)
				assertEquals(k << r, samples.get(k));

			byte[] sound = new byte[] { 1, 2, 3, 4 };
			audio.addAudioPlayData(sound);
			// The first captured write must carry exactly the four bytes just queued.
			Object[] write = played.poll(10, TimeUnit.SECONDS);
			assertArrayEquals(sound, (byte[]) write[1]);

			audio.stopAudio();
			// A released AudioTrack reports STATE_UNINITIALIZED, so this shows stopAudio released
			// the playback track.
			assertEquals(AudioTrack.STATE_UNINITIALIZED, ((AudioTrack) write[0]).getState());
			// No thread named "AudioRecorder Thread" may still be running after stopAudio.
			for (Thread t : Thread.getAllStackTraces().keySet())
				assertFalse(t.getName().equals("AudioRecorder Thread") && t.isAlive());
			// Drops blocks left over from this rate, so the next rate's first poll sees only its
			// own data.
			blocks.clear();
		}
		thread.quit();
	}
}
