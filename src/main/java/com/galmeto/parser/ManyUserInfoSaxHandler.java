/*
 * Builds a list of users from an iq result. The iq element supplies the id and the numeric
 * recipient. Each vitem element adds a UserInfoItem from its gender, userid and portrait
 * attributes, and the text inside that vitem becomes the user's name. Any parse error sets the
 * whole message to null.
 */
package com.galmeto.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import com.galmeto.xmpp.message.UserInfoItem;
import com.galmeto.xmpp.message.ManyUserInfoMessage;
import com.galmeto.xmpp.parser.NumberParser;

final class ManyUserInfoSaxHandler extends DefaultHandler {
	
	final ManyUserInfoParser parser;

	/**
	 * Collects a vitem's text across several characters calls and is cleared at each vitem start.
	 */
	private final StringBuilder nameText = new StringBuilder();

	ManyUserInfoSaxHandler(ManyUserInfoParser parser) {
		this.parser = parser;
	}
	
	@Override
	public final void characters(char[] ch, final int start, final int length) {
		if(parser.currentTag.equals("vitem") && parser.currentUser != null ){
			nameText.append(ch, start, length);
			// The name is reset to all the text so far, so chunks "Al" and "ice" give "Alice".
			parser.currentUser.setName(nameText.toString());
		}
	}
	
	@Override
	public final void endElement(String uri, String localName, String qName) {
		// Any end tag stops name collection, so text that comes later is not added to this user.
		parser.currentUser = null;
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
		parser.message = new ManyUserInfoMessage();
	}
	
	@Override		
	public final void startElement(String uri, final String localname, String name, Attributes atts){
		parser.currentTag = name;
		if(name.equalsIgnoreCase("iq")){
			parser.message.setId(atts.getValue("id"));
			String jid = atts.getValue("to");
			// The part of the to JID before '@' is the numeric user id, so "1024@host" gives 1024.
			// A JID without '@' makes substring throw.
			parser.message.setTo(NumberParser.parseLong(jid.substring(0, jid.indexOf("@"))));
		}else if(name.equalsIgnoreCase("vitem")){
			parser.currentUser = new UserInfoItem();
			nameText.setLength(0);
			parser.currentUser.setGender(NumberParser.parseInt(atts.getValue("gender")));
			parser.currentUser.setUserId(NumberParser.parseLong(atts.getValue("userid")));
			parser.currentUser.setOriginalPhotoUrl(atts.getValue("portrait"));
			// The user is added as soon as the element starts, so it is already in the list before
			// its name arrives. addUser skips items the list already contains.
			parser.message.addUser(parser.currentUser);
		}
	}
	
	private void reportError(SAXParseException exception) {
		exception.printStackTrace();
		parser.message = null;
	}
	
}
