/*
 * Pairs an average and a peak level; the constructor takes average first.
 */
package com.calretra.PocketCamLib.util;

public class AudioMeterInfo
{
	public double Peak;
	public double Avg;
	
	public AudioMeterInfo(double avg, double peak)
	{
		Avg = avg;
		Peak = peak;
	}
}
