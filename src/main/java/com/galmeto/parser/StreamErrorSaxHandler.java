/*
 * Records the element found inside stream:error. Each start tag other than stream:error overwrites
 * the tag and the namespace, so the last such element wins.
 */
package com.galmeto.parser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.StreamErrorMessage;

final class StreamErrorSaxHandler extends DefaultHandler {
	
	final StreamErrorParser parser;

	StreamErrorSaxHandler(StreamErrorParser parser) {
		this.parser = parser;
	}
	
	@Override
	public final void startDocument() {
		parser.message = new StreamErrorMessage();
	}
	
	@Override		
	public final void startElement(String uri, final String localname, String name, Attributes atts){
		
		if(name.equalsIgnoreCase("stream:error")) 
			return;
		else {
			parser.message.setTag(name);
			for(int i = 0;i<atts.getLength();i++){
				// The namespace comes from the xmlns attribute and is set only when the element
				// has at least one attribute.
				parser.message.setNameSpace(atts.getValue("xmlns"));
			}
		}
		
	}
	
}
