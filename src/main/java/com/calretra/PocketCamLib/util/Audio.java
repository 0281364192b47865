package com.calretra.PocketCamLib.util;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.calretra.PocketCamLib.ui.MeterView;
import com.calretra.PocketCamLib.util.Constants.HANDLE_WHAT;

import java.nio.ByteBuffer;

/**
 * Captures mono 16-bit PCM from the microphone and hands it to a Handler in fixed-size blocks. It
 * also plays incoming 16-bit stereo PCM and updates an optional meter.
 */
public class Audio
{
	// Constants that control which audio settings to use
	private static int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private static int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	
	// Record at 44100 Hz 16 bit audio
	private AudioRecord audioRecord = null;
	private int recBufSize = 0;
	/**
	 * Holds the chosen rate: 44100, 22050 or 11025. The capture device itself always runs at 44100
	 * Hz.
	 */
	private int recSampleRate = 44100;
	
	//Play at 44100 Hz 16bit audio
	private int playBufSize = 0;
	private int playSampleRate = 44100;
	
	// Variable accessed by other threads to signal this one to stop
	// recording and exit this thread
	private volatile boolean isRecording;
	private volatile boolean isStopped = false;
	private boolean isPlaying = false;
	private Thread recordingThread = null;
    private AudioTrack audioTrack = null;
    
    // Set the interval for updating the meters
 	// .5 = 1/2 of a second, .8 = 8/10 of a second, etc.
 	private final float recordingMeterInterval = .5f;
 	private final float playingMeterInterval 	= .5f;

	private Handler handler = null;
	private MeterView myMeterView = null;
	
    public void setMeterView(MeterView meterView)
	{
		myMeterView = meterView;
		
	}

    public void startRecording(Handler myHandler, int sampleRate)
	{
    	handler = myHandler;
		// On any failure here the recorder is released; recording does not start and no thread is
		// created.
		try
		{
			// A block is 44100 bytes, which is about half a second of mono 16-bit audio at 44100
			// Hz.
			recBufSize = 44100;
			// Any value other than 44100, 22050 or 11025 adds nothing to the block, so no block is
			// ever sent.
			recSampleRate = sampleRate;
			audioRecord = new AudioRecord(
					MediaRecorder.AudioSource.MIC, 	// Hardware source of recording.
					44100, // SAMPLE_RATE_HZ
					channelConfiguration, 			// Constant for specifying the number of channels
					audioEncoding,				// Constant for specifying the audio format
					(int) (recBufSize * recordingMeterInterval));
			
			audioRecord.startRecording();
			isRecording = true;
			
			recordingThread = new Thread(new Runnable() {
                public void run() {
                    recordAudioBlocks();
                }
            }, "AudioRecorder Thread");
			recordingThread.start();
		}  
		catch(Exception e)
		{
			e.printStackTrace();
			if (audioRecord != null)
				audioRecord.release();
		}
	}
	
	public void startPlaying(int sampleRate)
	{
		// The buffer size is derived from the rate: playBufSize * 8 bytes, which is 352800 bytes
		// at 44100.
		playBufSize = sampleRate;
		playSampleRate = sampleRate;
		
		// Create an instance of the AudioTrack class, initialized for playback
		audioTrack = new AudioTrack(
				AudioManager.STREAM_MUSIC, // Stream type
				playSampleRate,  		// Output rate
				AudioFormat.CHANNEL_CONFIGURATION_STEREO,  // Output channel configuration
				audioEncoding,  	// Format of the audio data as PCM 8 or 16 bit
				playBufSize * 8, 	// Default size of the audio data
				AudioTrack.MODE_STREAM 		 // Streaming or static buffer. 
				);  
		audioTrack.play();
		isPlaying = true;
	}

    /**
     * Runs on its own thread until isRecording becomes false, then sets isStopped so that
     * stopAudio can stop waiting.
     */
    private void recordAudioBlocks()
    {
    	// bb collects a full buffer; curData holds half a buffer per read
		ByteBuffer bb = ByteBuffer.allocate(recBufSize);
		byte[] curData = new byte[(int) (recBufSize * recordingMeterInterval)];
		
		isStopped = false;

		int readSize = 0;
		int sampleReadSize = 0;
		
		while (isRecording)
		{
			readSize = audioRecord.read(curData, 0, curData.length);
			if (AudioRecord.ERROR_INVALID_OPERATION != readSize) 
			{
				sampleReadSize += readSize;
				switch (recSampleRate)
				{
					case 44100:
						// At 44100 the whole read is copied. Two 22050-byte reads fill bb exactly,
						// and the check below then sends the block and clears it.
						bb.put(curData);
						break;
					case 22050:
						// Keeps 1 sample in every 2 (4-byte steps, 2 bytes kept) to halve the
						// rate. The rate change only affects block fill time: a block is always
						// 44100 bytes, so at 22050 it takes twice as many reads to fill.
						for (int i = 0; i < readSize; i = i + 4)
						{
							if (bb.position()+1 < recBufSize)
							{
								bb.put(curData[i]);
								bb.put(curData[i+1]);
							}
							else
								break;
						}
						break;
					case 11025:
						// Keeps 1 sample in every 4 (8-byte steps, 2 bytes kept) for 11025 Hz.
						for (int i = 0; i < readSize; i = i + 8)
						{
							if (bb.position()+1 < recBufSize)
							{
								bb.put(curData[i]);
								bb.put(curData[i+1]);
							}
							else
								break;
						}
						break;
				}
				
				if (bb.position() >= recBufSize)
				{
					// The receiver gets a copy, since the next puts overwrite bb's array after clear().
					Message msg = handler.obtainMessage(HANDLE_WHAT.HANDLE_WHAT_OUTGOING_AUDIO_DATA, bb.array().clone());
					handler.sendMessage(msg);
					bb.clear();
					
					sampleReadSize = 0;
				}
				AudioMeterInfo outgoingMeterInfo = getMeterInfo(curData);	
				
				if (myMeterView != null)
					myMeterView.updateView(outgoingMeterInfo);
			}
		}
		isStopped = true;
	}
    
    /**
     * If called on the UI thread, the wait loop below can block it. audioTrack must already exist
     * when recording is active, because it is stopped here as well.
     */
    public void stopAudio() throws InterruptedException
    {
    	if (audioRecord != null)
    	{
    	  if (isRecording == true)
    	  {
   	        // this signals the thread to break out of the while recording loop above and do clean up.
    		isRecording = false; 
	
    		// stop the record; it is released once the recording thread has left its read.
   	    	audioRecord.stop();
  	
  	  		// stop playing back and let the system know we are no longer using its resources.
  	  		audioTrack.stop();
  	  		audioTrack.release();  
  	  		isPlaying = false;
  	  	
  	  		// Wait for the recordingThread to finish cleaning up and calling stop on itself.
  	  		// If this method is called from a UI thread the following loop that waits for
  	  		// the thread to stop could cause the UI to hang.
  	  		while (isStopped == false)
  	  			Thread.sleep(100);
   	    	audioRecord.release();
    	  }
    	}
    	if (isPlaying)
    	{
    		audioTrack.stop();
    		audioTrack.release();
    		isPlaying = false;
    	}
    }
    
	public void addAudioPlayData(byte[] audioData)
	{
		try
		{
			// Play the current buffer
			audioTrack.write(audioData, 0, audioData.length);
			
			AudioMeterInfo incomingMeterInfo = getMeterInfo(audioData);
			if (myMeterView != null)
				myMeterView.updateView(incomingMeterInfo);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
    // Get the max decibel level from this buffer
	private AudioMeterInfo getMeterInfo(byte[] audioData)
	{
		short peak = -9999;
		long sum = 0; 
		// Reads 16-bit little-endian samples in pairs, so the buffer length should be even.
		for (int i = 0; i < audioData.length; i = i+2) {
			// Little-endian 16-bit sample
			short vin = (short) (((audioData[i+1] << 8) | (audioData[i] & 0xFF)));
			
			sum += vin;
			if (vin > peak)
				peak = vin;
		}
		// Gives peak dBFS: 32767 maps to 0 dB and half scale to about -6 dB. A peak of 0 or below
		// gives -Infinity or NaN.
		float idbpk = (float) (20.0 * Math.log10(peak / 32767.0));
		
		AudioMeterInfo meterInfo = new AudioMeterInfo(0, idbpk);

		return meterInfo;
	}

}
