/*
 * Holds one saved server address with its last-used text, and persists the whole list as one
 * preference string under "ipList". Delete and Update each read the full list, change it in memory
 * and write it back. Entries are matched by exact IP string.
 */
package com.calretra.PocketCamLib.model;

import android.content.SharedPreferences;

import java.util.ArrayList;

public class IpInfo {

	public String Ip;
	public String LastUsedDt;
	
	public IpInfo(String ip, String dt) {
		Ip = ip;
		LastUsedDt = dt;
	}

	//Load the saved list of Ip Info ("ip^date" entries separated by "|")
	public static ArrayList<IpInfo> GetIpList(SharedPreferences mSettings) {
		
		ArrayList<IpInfo> ipList = new ArrayList<IpInfo>();
		
		String ipListStr = mSettings.getString("ipList", "");
		if(ipListStr.length()>0){
			String[] comps = ipListStr.split("\\|");
			for(int i = 0; i < comps.length; i++) {
				String[] subComps = comps[i].split("\\^");
				// Any entry that does not split into exactly two parts is skipped, such as one
				// with no "^" or with a trailing empty date.
				if(subComps.length!=2) {
					continue;
				}
				IpInfo ipInfo = new IpInfo(subComps[0], subComps[1]);
				ipList.add(ipInfo);
			}
		}
		
		return ipList;
		
	}
	
	
	public static void SaveIpList(ArrayList<IpInfo> ipList, SharedPreferences mSettings) {
		String ipListStr = "";
		for(int i = 0; i < ipList.size(); i++){
			if(ipListStr.length()>0){
				ipListStr = ipListStr + "|"; 
			}
			// Values are not escaped, so a "|" or "^" inside a field changes how GetIpList splits
			// it.
			ipListStr = ipListStr + ipList.get(i).Ip + "^" + ipList.get(i).LastUsedDt;
		}
		mSettings.edit().putString("ipList", ipListStr).commit();
	}
	
	public static void DeleteIpInfo(String ip, SharedPreferences mSettings) {
		
		ArrayList<IpInfo> ipList = GetIpList(mSettings);
		for(int i = 0; i< ipList.size(); i++){
			// Only the first match is removed; an absent IP saves the list back unchanged.
			if(ipList.get(i).Ip.compareTo(ip)==0){
				ipList.remove(i);
				break;
			}
		}
		SaveIpList(ipList, mSettings);
	}
	
	public static void UpdateIpInfo(IpInfo ipInfo, SharedPreferences mSettings) {
		boolean found = false;
		ArrayList<IpInfo> ipList = GetIpList(mSettings);
		for(int i = 0; i< ipList.size(); i++){
			if(ipList.get(i).Ip.compareTo(ipInfo.Ip)==0){
				ipList.set(i, ipInfo);
				found = true;
				break;
			}
		}
		// A new IP is appended, so the list keeps first-save order, not last-use order.
		if(!found){
			ipList.add(ipInfo);
		}
		SaveIpList(ipList, mSettings);
	}
}
