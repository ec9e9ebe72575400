/*
 * Callbacks for session errors, given as int codes, and for each parsed incoming message.
 */
package com.galmeto.xmpp;

import com.galmeto.xmpp.message.ParsedMessage;

public interface XmppListener {

	/**
	 * 错误消息通知
	 */
	public void onError(int what);
	
	/**
	 * 消息接收通知
	 */
	public void onReceive(ParsedMessage msg);
	
}
