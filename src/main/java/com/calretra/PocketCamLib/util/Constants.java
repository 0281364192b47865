/*
 * Shared fixed values: the preferences file name, Handler message codes, menu request codes,
 * dialog ids, and the command and color mode codes of the network protocol.
 */
package com.calretra.PocketCamLib.util;

public class Constants {
	//Shared Preferences parameters 
	public static final String PREFS_NAME = "MyPrefsFile"; 
	public final static String VERSION = "1.0";
	
	public static final boolean DEMO = false;
	
	 /**
	  * Values for Message.what; Audio posts OUTGOING_AUDIO_DATA with a cloned sample buffer as the
	  * message object.
	  */
	 public interface HANDLE_WHAT
	 {
	        int HANDLE_WHAT_CONNECTED = 0x01;
	        
	        int HANDLE_WHAT_NOT_CONNECTED = 0x02;
	        
	        int HANDLE_WHAT_INCOMING_AUDIO_DATA = 0x03;
	        
	        int HANDLE_WHAT_OUTGOING_AUDIO_DATA = 0x04;
	 }
	 
	 public static final int SERVER_PORT = 1782;
	 	
	 //menu
	 public static final int REQUEST_HELP = 0;
	 public static final int REQUEST_OPTIONS = 1;
	 public static final int REQUEST_CONNECT = 2;
	 
	 
	 public interface DIALOG
	 {
		int DIALOG_IP_CONNECTION = 0x01;
		int DIALOG_MARKET = 0x02;
		int DIALOG_EMAIL_DEVELOPER = 0x03;
		int DIALOG_NETWORK_UNAVAIL = 0x04;
	 }
	 
	 /**
	  * Each code is written first as a 4-byte little-endian integer by NetworkThread, followed by
	  * its arguments.
	  */
	 public interface NETWORK_COMMAND
	 {
		 int IMAGE_DATA = 0x00;
		 int COLOR_MODE = 0x01;
		 int TEXT_OVERLAY = 0x02;
		 int AUDIO_DATA = 0x0a;
		 int AUDIO_MODE = 0x0b;
		 int HELLO = 0x0c;
		 int AUDIO_QUALITY = 0x0d;
	 }
	 
	 public interface COLOR_MODE
	{
		int COLOR = 0x00;
		int MONOCHROME = 0x01;
		int NIGHT_VISION = 0x02;
	}
}
