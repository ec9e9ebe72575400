/*
 * Routes SAX events for a chat message. startDocument creates the ReceiveChatMessage and asks the
 * parser to set up body parsing, and the message element's attributes go to
 * MessageParserBase.parseAttributes. Text inside body is passed to the parser's textParser under
 * the name of the current child element. The inBody flag and textParser.name, both held on the
 * shared parser, decide where each chunk of text goes.
 */
package com.galmeto.parser;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.ReceiveChatMessage;

/**
 * SAX handler implement. use SAX to parse chat message.
 *
 */
final class ChatXmlHandler extends DefaultHandler {
	
	final  MessageParserBase parser;
	
	ChatXmlHandler(MessageParserBase parser) {
		this.parser = parser;
	}

	@Override
	public final void error(SAXParseException exception) {
		reportError(exception);
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		// Text outside body, or text that arrives when no body parser exists, is dropped.
		if (parser.inBody && parser.textParser != null) {
			parser.textParser.handleText(ch, start, length);
		}
	}


	@Override
	public final void fatalError(SAXParseException exception) {
		reportError(exception);
	}
	
	private void reportError(SAXParseException exception) {
		exception.printStackTrace();
		// A null result tells the parser that this message failed.
		parser.messageResult = null;
	}

	@Override
	public final void startDocument() {
		parser.messageResult = new ReceiveChatMessage();
		parser.createBodyParser(parser.depth, parser.messageResult);
	}

	@Override
	public final void endElement(String uri, String localname, String name) {
		if (name.equalsIgnoreCase("body")) {
			parser.inBody = false;
		}

		// Clearing the name after a child element closes keeps text between siblings from being
		// added to that child. When body itself closes, inBody is already false, so this step is
		// skipped.
		if (parser.textParser != null && parser.inBody) {
			parser.textParser.name = null;
		}
	}

	@Override
	public final void startElement(String uri, final String localname, String name,
			Attributes atts) {
		String elementName = name.toLowerCase(Locale.ENGLISH);
		if (elementName.equals("message")) {
			MessageParserBase.parseAttributes(atts, parser.messageResult);
		}else if(elementName.equals("body")){
			parser.inBody = true;
		}else  if (parser.textParser!= null) {
			if (parser.inBody) {
				// Any other element inside body becomes the target for the text that follows it.
				parser.textParser.setName(elementName);
			}
		}
	}
}
