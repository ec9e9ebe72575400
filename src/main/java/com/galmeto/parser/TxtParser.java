/*
 * Collects the text of a txt element into a TextBody, after the base class has handled msgid.
 */
package com.galmeto.parser;

import com.galmeto.xmpp.message.MessageBody;
import com.galmeto.xmpp.message.TextBody;

/**
 * package Parser text parser.
 */
public final class TxtParser extends ElementParser {

	private TextBody message = null;

	public TxtParser(MessageBody message) {
		super(message);
		// The body must be a TextBody, otherwise this cast throws ClassCastException.
		this.message = (TextBody) message;
	}

	@Override
	public final void handleText(char[] ch, int start, int length) {
		super.handleText(ch, start, length);
		if ((name == null) || (message == null)) {
			return;
		}
		if (name.equals("txt")) {
			// appendText is called once per chunk, so text split across several characters calls
			// is joined in order.
			message.appendText(new String(ch, start, length));
			return;
		}
	}

}
