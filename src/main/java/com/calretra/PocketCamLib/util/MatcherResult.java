/*
 * Holds an external IP address string together with its port number.
 */
package com.calretra.PocketCamLib.util;

public class MatcherResult
{
	public String ExternalIP;
	public int ExternalPort;
	
	public MatcherResult(String ip, int port)
	{
		ExternalIP = ip;
		ExternalPort = port;
	}
}
