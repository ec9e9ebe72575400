/*
 * Reads a message-result packet into a ChatToResultMessage. startDocument creates a fresh result
 * on the parser, and startElement copies attributes of the message and amp elements into it. Any
 * parse error sets the result to null. Element names are matched without regard to case.
 */
package com.galmeto.parser;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.ChatToResultMessage;
import com.galmeto.xmpp.parser.NumberParser;

final class ChatToResultSaxHandler extends DefaultHandler {
	
	final  ChatToResultParser parser;
	
	ChatToResultSaxHandler(ChatToResultParser parser) {
		this.parser = parser;
	}
	
	@Override
	public final void error(SAXParseException exception) {
		reportError(exception);
	}

	@Override
	public final void fatalError(SAXParseException exception) {
		reportError(exception);
	}
	
	@Override
	public final void startDocument() {
		parser.message = new ChatToResultMessage();
	}
	
	/**
	 * Setting the parser's message to null makes getMessage report failure instead of returning a
	 * half-filled result.
	 */
	private void reportError(SAXParseException exception) {
		exception.printStackTrace();
		parser.message = null;
	}
	
	@Override		
	public final void startElement(String uri, final String localname, String name, Attributes atts){
		// Relies on startDocument having already created parser.message. Attributes of elements
		// other than message and amp are ignored.
		if(name.equalsIgnoreCase("message")){
		    for (int i = 0; i < atts.getLength(); i++){ 		          
		        // Lowercasing lets keys such as "ID" or "Stamp" match the comparisons below.
		        String key = atts.getLocalName(i).toLowerCase();
				String value = atts.getValue(i);  
			    if(key.equals("to")){
			   		parser.message.setTo(value);
			    }else if(key.equals("id")){
			   		parser.message.setId(value);
			    }else if(key.equals("from")){
			   		parser.message.setFrom(value);
			    }else if(key.equals("stamp")){
			    	// The stamp arrives as text and is turned into a long by NumberParser.
			    	parser.message.setStamp(NumberParser.parseLong(value));
			    }
		    } 
		}else if(name.equalsIgnoreCase("amp")){
		    for (int i = 0; i < atts.getLength(); i++){ 
		    	String key = atts.getLocalName(i).toLowerCase(Locale.ENGLISH);
				String value = atts.getValue(i);  
			    if(key.equals("status")){
			    	// status and errcode arrive as numeric text and are turned into ints by
			    	// NumberParser.parseInt.
			    	parser.message.setStatus(NumberParser.parseInt(value));
			    }else if(key.equals("errcode")){
			    	parser.message.setErrorCode(NumberParser.parseInt(value));
			    }
		    } 
		}
	}
}
