package com.calretra.PocketCamLib.model;

/**
 * One PC the phone can connect to: a name and info text to show, and the host and port to reach.
 */
public class ConnectInfo {

	public enum ConnectionType {
		IP
	}

	private String name;
	private String info;
	private ConnectionType connType;
	private String host;
	private int port;

	public ConnectInfo(String name, String info, ConnectionType connType, String host, int port) {
		this.name = name;
		this.info = info;
		this.connType = connType;
		this.host = host;
		this.port = port;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public ConnectionType getConnType() {
		return connType;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
