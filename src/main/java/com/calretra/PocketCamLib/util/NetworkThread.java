/*
 * Base thread for a TCP link to the peer: connect opens a socket, and the send methods write
 * framed commands to it. The socket and its streams live in static fields, so every instance
 * shares one connection, and connect first calls destory to close whatever was open. Each frame is
 * a command code from NETWORK_COMMAND as a little-endian int, then its arguments, with any payload
 * preceded by its length. Every send method returns at once unless connected is true, and connect
 * does not set that flag itself.
 */
package com.calretra.PocketCamLib.util;

import android.content.SharedPreferences;

import com.calretra.PocketCamLib.model.ConnectInfo;
import com.calretra.PocketCamLib.util.Constants.NETWORK_COMMAND;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Timer;

public abstract class NetworkThread extends Thread
{
  protected static int BUF_READDATA = 1024;
	protected static Socket client = null;
	protected static BufferedReader br = null;
	protected static InputStream is = null;
	protected static LittleEndianInputStream liis  = null;
	protected static DataOutputStream dos = null;

	/**
	 * Connect timeout in milliseconds, passed to Socket.connect.
	 */
	protected static int TIME_OUT = 5000;
	public volatile boolean shutdownRequested = false;

	public boolean connected = false;

	protected SharedPreferences mySettings = null;

	protected Timer mHelloTimer = null;
	protected ConnectInfo mConnectInfo = null;
	
	public NetworkThread(SharedPreferences prefs, ConnectInfo connectInfo)
	{
		mySettings = prefs;
		mConnectInfo = connectInfo;
		this.setName("NetworkThread");
		connected = false;
	}


	/** 
	 * Connects to an IP address.
	 * @return true if connected. false if not connected.
	 */
	public boolean connect()
	{
		destory();
		
		boolean ok = false;
		// Only the IP connection type opens a socket; for any other type connect returns false
		// after closing the old link.
		if (mConnectInfo.getConnType() == ConnectInfo.ConnectionType.IP)
		{
			try {
				InetSocketAddress socketAddress = new InetSocketAddress(mConnectInfo.getHost(), mConnectInfo.getPort());
				client = new Socket(); 
				client.connect(socketAddress, TIME_OUT);
				is = client.getInputStream();
				// The UTF-8 reader and the little-endian stream both read from the same socket
				// input stream.
				br = new BufferedReader(new InputStreamReader(is, "utf-8"));
				
				liis = new LittleEndianInputStream(is);
				dos = new DataOutputStream(client.getOutputStream());
								
				ok = true;
			} catch (Exception e) {
				MyLog.error(e);
			}
		}
			

		return ok;
	}

	/**
	 * Closes each stream and the socket and clears the shared fields; an exception from any close
	 * is logged and the closes after it are skipped.
	 */
	public  void destory()
	{
		try {
			
			if (mHelloTimer != null)
				mHelloTimer.purge();
			
			if (br != null)
			{
				br.close();
				br = null;
			}
			
			if (is != null)
			{
				is.close();
				is = null;
				
			}

			if (liis != null)
			{
				liis.close();
				liis = null;
			}

			if (dos != null)
			{
				dos.close();
				dos = null;
			}
			
			if (client != null)
			{
				client.close();
				client = null;
			}
		} catch (Exception e)
		{
			MyLog.error(e);
		}
	}

	/**
	 * Loops until byteCount bytes have arrived, since one read may return fewer: asking for 10 and
	 * getting 6 makes the next read ask for 4. Returns false at end of stream, with the partial
	 * data left in bytes.
	 */
	public boolean readBytesBlocking(FilterInputStream stream, byte[] bytes, int byteCount) throws IOException
	{
		int count = 0;
		for (int offset = 0; offset < byteCount; offset += count)
		{
			count = stream.read(bytes, offset, byteCount - offset);
			if (count < 0) return false;
		}
		return true;
	}

	/**
	 * Reads one character through the UTF-8 reader and drops it; returns true also when no reader
	 * is open, and false only on an IOException.
	 */
	public boolean readByteAndThrowAway() 
	{
		boolean ok = false;
		try {
			if (br != null)
				br.read();
			ok = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ok;
	}
	
	/**
	 * Sends an integer to the network client.
	 * @param value The value to be sent.
	 * @return true if the send is successful. false if not successful.
	 */
	protected boolean sendInteger(int value) 
	{
		boolean ok = false;
		if (dos == null)
		{
			ok = false;
		}
		else
		{
			try
			{            	
				// ByteBuffer defaults to big-endian, so the order is set: 13 goes out as 0d 00 00
				// 00.
				ByteBuffer bb = ByteBuffer.allocate(4);
				bb.order(ByteOrder.LITTLE_ENDIAN);
				bb.putInt(value);
				dos.write(bb.array());
				dos.flush();

				ok = true;
			}
			catch (IOException e) 
			{
				MyLog.error(e);
			}
		}
		return ok;
	}

	/**
	 * Sends a byte array to the network client.
	 * @param value The value to be sent.
	 * @return true if the send is successful. false if not successful.
	 */
	protected boolean sendBytes(byte[] value)
	{
		return sendBytes(value, value.length);
	}

	/**
	 * Sends a byte array to the network client.
	 * @param value The value to be sent.
	 * @param length The length of the array to send.
	 * @return true if the send is successful. false if not successful.
	 */
	protected boolean sendBytes(byte[] value, int length)
	{
		boolean ok = false;
		if (dos == null)
		{
			ok = false;
			return ok;
		}
		else
		{
			try
			{            	
				dos.write(value, 0, length);
				dos.flush();

				ok = true;	
			}
			catch (IOException e) 
			{
				MyLog.error(e);
			}
		}
		return ok;
	}

	/**
	 * Sends only the first dataLength bytes, so audioData may be a larger reusable buffer.
	 */
	public void sendAudio(byte[] audioData, int dataLength)
	{
		if (connected == false)
		{
			return;
		}

		sendInteger(NETWORK_COMMAND.AUDIO_DATA);

		sendInteger(dataLength);
		sendBytes(audioData, dataLength);
	}

	public void sendImage(byte[] imageData)
	{
		if (connected == false)
		{
			return;
		}

		sendInteger(NETWORK_COMMAND.IMAGE_DATA);
		sendInteger(imageData.length);
		sendBytes(imageData);
	}

	public void sendAudioQality(int qty) {
		if (connected == false) {
			return;
		}
	
		sendInteger(NETWORK_COMMAND.AUDIO_QUALITY);
		sendInteger(qty);
	}
	
	public void sendAudioMode(boolean enableHeadphones) {
		if (connected == false) {
			return;
		}

		sendInteger(NETWORK_COMMAND.AUDIO_MODE);
		// The flag travels as the integer 1 or 0.
		sendInteger(enableHeadphones ? 1 : 0);
	}

	public void sendColorMode(int colorMode)
	{
		if (connected == false) {
			return;
		}

		sendInteger(NETWORK_COMMAND.COLOR_MODE);
		sendInteger(colorMode);
	}
	
	
	
    public void sendHello()
    {
    	if (connected == false) {
			return;
		}

    	// HELLO carries no arguments, only the command code.
    	sendInteger(NETWORK_COMMAND.HELLO);
    	
    }

	public void sendTextOverlay(String textOverlay) {
		if (connected == false) {
			return;
		}
		sendInteger(NETWORK_COMMAND.TEXT_OVERLAY);
		try {
			byte[] bytes = textOverlay.getBytes("utf-8");
			// The length is the UTF-8 byte count, not the character count: "é" sends 2.
			sendInteger(bytes.length);
			sendBytes(bytes);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	
}
