package com.galmeto.parser;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.ParsedMessage;

/**
 * Base of the stanza parsers: setText runs the SAX handler of the subclass over one stanza, and the
 * result is what the handler built. A parse error is only logged; the handlers leave their result
 * as it was then.
 */
public abstract class ParserBase implements ParseTarget {

	public abstract DefaultHandler getHandler();

	/** The message built by the handler; subclasses that keep it override this or getResult. */
	public ParsedMessage getMessage() {
		return null;
	}

	@Override
	public ParsedMessage getResult() {
		return getMessage();
	}

	@Override
	public void setText(String text) {
		DefaultHandler handler = getHandler();
		if (handler == null || text == null)
			return;
		try {
			SAXParserFactory.newInstance().newSAXParser()
					.parse(new InputSource(new StringReader(text)), handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Names the element whose text is read next; only some parsers use it. */
	public void setTextParser(String tag) {
	}
}
