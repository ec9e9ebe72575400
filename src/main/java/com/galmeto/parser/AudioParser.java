/*
 * Fills a voice message body from SAX text events. The base class stores the message id, and this
 * subclass adds the duration and the audio URL for whichever child element is current.
 */
package com.galmeto.parser;

import com.galmeto.xmpp.message.MessageBody;
import com.galmeto.xmpp.message.VoiceBody;
import com.galmeto.xmpp.parser.NumberParser;

/**
 * package Parser audio parser.
 */
public final class AudioParser extends ElementParser {

	private VoiceBody message;

	public AudioParser(MessageBody message) {
		super(message);
		// The cast requires the body passed in to be a VoiceBody; any other MessageBody type makes
		// the constructor throw ClassCastException.
		this.message = (VoiceBody) message;
	}

	@Override
	public final void handleText(char[] ch, int start, int length) {
		super.handleText(ch, start, length);
		if ((name == null) || (message == null)) {
			return;
		}
		// Duration goes through NumberParser.parseLong; audiourl text split across several
		// characters calls is joined.
		if (name.equals("duration")) {
			message.setDuration(NumberParser.parseLong(new String(ch, start,
					length)));
			return;
		}
		if (name.equals("audiourl")) {
			String url = message.getAudioUrl();
			// A null URL counts as empty, so the first chunk gets no "null" prefix; chunks "ab"
			// then "cd" give "abcd".
			message.setAudioUrl((url == null ? "" : url) + new String(ch, start, length));
			return;
		}
	}
}
