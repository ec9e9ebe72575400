/*
 * Turns the opening stream:stream element into a StreamStreamResponseMessage. startDocument
 * creates the message, startElement copies the namespace, from, id, version and language
 * attributes into it, and a parse error sets it to null. characters, endDocument and endElement
 * add nothing beyond DefaultHandler's behaviour, so text and closing tags do not affect the
 * result.
 */
package com.galmeto.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.StreamStreamResponseMessage;

final class StreamStreamSaxHandler extends DefaultHandler {
	
	final StreamStreamParser parser;
	
	StreamStreamSaxHandler(StreamStreamParser parser) {
		this.parser = parser;
	}

	@Override
	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
	}

	@Override
	public final void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public final void endElement(String uri, String localName, String name) {
	}

	@Override
	public final void error(SAXParseException exception) {
		reportError(exception);
	}

	@Override
	public final void fatalError(SAXParseException exception) {
		reportError(exception);
	}
	
	private void reportError(SAXParseException exception) {
		exception.printStackTrace();
		parser.message = null;
	}
	
	@Override
	public final void startDocument() {
		parser.message = new StreamStreamResponseMessage();
	}

	@Override		
	public final void startElement(String uri, final String localname, String name, Attributes atts){
		if(name.equalsIgnoreCase("stream:stream")){
			// The element's namespace URI is the first value for streamNs; an xmlns:stream
			// attribute read below overwrites it.
			parser.message.setStreamNs(uri);
		    for (int i = 0; i < atts.getLength(); i++){ 		          
	            // Attributes are matched by qualified name, because xmlns, xml:lang and
	            // xmlns:stream are compared with their prefixes included.
	            String attsname = atts.getQName(i);
				String value = atts.getValue(i);  
		        if(attsname.equalsIgnoreCase("xmlns")){
		        	parser.message.setNs(value);
		        }else if(attsname.equalsIgnoreCase("xmlns")){
		        	parser.message.setNs(value);
		        }else if(attsname.equalsIgnoreCase("from")){
		        	parser.message.setFrom(value);
		        }else if(attsname.equalsIgnoreCase("id")){
		        	parser.message.setId(value);
		        }else if(attsname.equalsIgnoreCase("version")){
		        	parser.message.setVersion(value);
		        }else if(attsname.equalsIgnoreCase("xml:lang")){
		        	parser.message.setLang(value);
		        }else if(attsname.equalsIgnoreCase("xmlns:stream")){
		        	parser.message.setStreamNs(value);
		        }
		    } 
		}
		// Recorded for every element, not only for stream:stream.
		parser.currentTag = name;
	}
}
