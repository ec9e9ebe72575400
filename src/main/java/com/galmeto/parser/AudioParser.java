package com.galmeto.parser;

import com.galmeto.e.message.MessageBody;
import com.galmeto.e.message.VoiceBody;
import com.galmeto.e.parser.NumberParser;

/**
 * package Parser audio parser.
 */
public final class AudioParser extends ElementParser {

	private VoiceBody message;

	public AudioParser(MessageBody message) {
		super(message);
		// A non-null body that is not a VoiceBody throws ClassCastException here.
		this.message = (VoiceBody) message;
	}

	@Override
	public final void handleText(char[] ch, int start, int length) {
		super.handleText(ch, start, length);
		if ((name == null) || (message == null)) {
			return;
		}
		// Each text chunk replaces the earlier value rather than appending; duration goes through
		// NumberParser.parseLong.
		if (name.equals("duration")) {
			message.setDuration(NumberParser.parseLong(new String(ch, start,
					length)));
			return;
		}
		if (name.equals("audiourl")) {
			message.setAudioUrl(new String(ch, start, length));
			return;
		}
	}
}
