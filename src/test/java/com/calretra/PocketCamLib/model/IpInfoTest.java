package com.calretra.PocketCamLib.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.calretra.PocketCamLib.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class IpInfoTest {

	private static String ips(ArrayList<IpInfo> list) {
		StringBuilder s = new StringBuilder();
		for (IpInfo info : list) {
			s.append(info.Ip).append('=').append(info.LastUsedDt).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void loadSkipsMalformedEntriesAndUpdateDeleteKeepOrder() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		assertEquals("", ips(IpInfo.GetIpList(prefs)));

		prefs.edit().putString("ipList", "1.1.1.1^a|broken|2.2.2.2^b|3.3.3.3^c").commit();
		assertEquals("1.1.1.1=a 2.2.2.2=b 3.3.3.3=c", ips(IpInfo.GetIpList(prefs)));

		IpInfo.UpdateIpInfo(new IpInfo("2.2.2.2", "new"), prefs);
		IpInfo.UpdateIpInfo(new IpInfo("4.4.4.4", "d"), prefs);
		assertEquals("1.1.1.1=a 2.2.2.2=new 3.3.3.3=c 4.4.4.4=d", ips(IpInfo.GetIpList(prefs)));

		IpInfo.DeleteIpInfo("1.1.1.1", prefs);
		IpInfo.DeleteIpInfo("9.9.9.9", prefs);
		assertEquals("2.2.2.2^new|3.3.3.3^c|4.4.4.4^d", prefs.getString("ipList", null));
	}
}
