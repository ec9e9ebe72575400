package com.galmeto.parser;

import com.galmeto.xmpp.message.OtoBody;

/**
 * Fills an OtoBody from the json child of a message body.
 */
public final class JsonBodyParser extends ElementParser {
	private OtoBody jsonResult;
	private final StringBuilder jsonText = new StringBuilder();
	
	public JsonBodyParser( OtoBody result ){
		super( result );
		this.jsonResult = result;
	}

	@Override
	public final void handleText(char[] chars, int start, int length) {
		super.handleText(chars, start, length);
		// The json text may arrive in several calls; it is gathered and the whole is Base64 decoded,
		// and the bytes are turned into a String with the platform default charset. Input that is
		// not Base64 makes decode throw.
		if (this.name != null && this.jsonResult != null && this.name.equals("json")) {
			this.jsonText.append(chars, start, length);
			String text = this.jsonText.toString();
			try {
				this.jsonResult.setJson(new String(android.util.Base64.decode(text.getBytes(),
						android.util.Base64.DEFAULT)));
			} catch (IllegalArgumentException e) {
				// A later call may still complete the last group of four characters.
				if (text.replaceAll("\\s", "").length() % 4 == 0)
					throw e;
			}
		}
	}
}
