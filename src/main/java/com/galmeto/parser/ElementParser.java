/*
 * Base for body parsers. A SAX handler sets the current element name and then passes text chunks
 * to handleText. Here handleText stores msgid as the message id, and subclasses extend it for
 * their own elements.
 */
package com.galmeto.parser;

import java.util.Locale;

import com.galmeto.xmpp.message.MessageBody;

/**
 * package Parser element parser base class.
 */
public abstract class ElementParser {

	private MessageBody message = null;
	String name = null;

	public ElementParser(MessageBody message) {
		this.message = message;
	}

	public final void setName(String name) {
		// The name is stored in lowercase with Locale.ENGLISH, so "MsgId" matches "msgid" whatever
		// the default locale is.
		this.name = name.toLowerCase(Locale.ENGLISH);
	}

	public void handleText(char[] ch, int start, int length) {
		if ((name == null) || (message == null)) {
			return;
		}
		if (name.equals("msgid")) {
			message.setId(new String(ch, start, length));
			return;
		}
	}
}
