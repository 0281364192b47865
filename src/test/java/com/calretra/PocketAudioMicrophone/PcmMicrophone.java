package com.calretra.PocketAudioMicrophone;

import org.robolectric.shadows.ShadowAudioRecord;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * The microphone's stand-in for ShadowAudioRecord: 16-bit mono samples at 44100 Hz from a stream,
 * given out in real time, then silence.
 */
public class PcmMicrophone implements ShadowAudioRecord.AudioRecordSource {
	private final InputStream samples;

	public PcmMicrophone(InputStream samples) {
		this.samples = samples;
	}

	@Override
	public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
		int n = 0;
		try {
			while (n < sizeInBytes) {
				int count = samples.read(audioData, offsetInBytes + n, sizeInBytes - n);
				if (count < 0)
					break;
				n += count;
			}
			Arrays.fill(audioData, offsetInBytes + n, offsetInBytes + sizeInBytes, (byte) 0);
			Thread.sleep(sizeInBytes * 1000L / 88200);
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
		return sizeInBytes;
	}
}
