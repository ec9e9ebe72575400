/*
 * Shared state for ManyUserInfoSaxHandler: the message being built, the user item whose name text
 * is being collected, and the name of the element that started most recently.
 */
package com.galmeto.parser;

import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.UserInfoItem;
import com.galmeto.xmpp.message.ManyUserInfoMessage;
import com.galmeto.xmpp.message.ParsedMessage;

public final class ManyUserInfoParser extends ParserBase {

	ManyUserInfoMessage message;
	
	/**
	 * Non-null only between a vitem start tag and the next end tag of any element.
	 */
	UserInfoItem currentUser;
	
	String currentTag = null;
	
	private DefaultHandler handler = new ManyUserInfoSaxHandler(this);
	
	@Override
	public final ParsedMessage getMessage() {
		return message;
	}

	@Override
	public final DefaultHandler getHandler() {
		return handler;
	}

}
