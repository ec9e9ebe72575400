/*
 * Process-wide singleton holding the server host, port and connect timeout that ConnectThread and
 * ReconnectTask read. XmppContext's constructor sets the host, reloads the port and replaces the
 * timeout.
 */
package com.galmeto.xmpp;

public final class XmppConfig {
	
	private String host="10.0.0.81"; // 服务器的名字
	private int port=5333; // 服务器的端口
	private int timeout = 1000 * 30;//连接超时30s
	
	private static final XmppConfig instance = new XmppConfig();
	
	private XmppConfig(){
		
	}
	
	public static XmppConfig getInstance(){
		return instance;
	}
	
	public final void setHost(String host) {
		this.host = host;
	}

	/**
	 * Integer.getInteger falls back to the given default when the property is absent or not an
	 * integer.
	 */
	public final void resetPort() {
		// The system property meshow.chatport points the chat at another server.
		this.port = Integer.getInteger("meshow.chatport", 5333);
	}

	public final void setLongTimeout() {
		this.timeout = 1000 * 20;//连接超时20s
	}

	public final int getTimeout() {
		return timeout;
	}

	public final String getHost() {
		return host;
	}

	public final int getPort() {
		return port;
	}
}
