package com.galmeto.parser;

import java.util.Locale;

import org.xml.sax.Attributes;

import com.galmeto.xmpp.message.LastMessage;
import com.galmeto.xmpp.message.LastMessageItem;
import com.galmeto.xmpp.message.ReceiveChatMessage;
import com.galmeto.xmpp.parser.NumberParser;

/**
 * Handles items inside a presence reply. Each item carries a sender, an unread count and one last
 * message.
 */
public final class PresenceItemParser extends MessageParserBase {
	private LastMessage presenceResult;
	private LastMessageItem item;
	private ReceiveChatMessage message;

	private String currentTag = null;
	
	public PresenceItemParser( LastMessage presenceResult ) {
		this.presenceResult = presenceResult;
	}

	public final void characters(char[] chars, int start, int length) {
		// Text under msgtype chooses the body type and creates the body parser for the current
		// message.
		if( "msgtype".equals(this.currentTag) ){
			createBodyParser(  NumberParser.parseInt( new String(chars, start, length) ) ,message);
		}
		if ( this.inBody && this.textParser != null )
			this.textParser.handleText(chars, start, length);

	}

	public final void endElement(String tag) {
		// Lowercased so end tags match the lowercased names used in startElement.
		tag = tag.toLowerCase( Locale.ENGLISH );
		
		boolean b = tag.equals("item");
		if( b ){
			// The item is added to the result only when it closes, after its message has been
			// attached.
			this.presenceResult.addMessage( item );
		}else {
			b = tag.equalsIgnoreCase("body");
			if( b )
				this.inBody = false;
			else{
				b = tag.equals("message");
				if( b ){

					// A message outside any item is parsed but not attached.
					if( this.item != null )
						this.item.setMessage( this.message );

				}else {
					// Clears the child name so text after a closed body child is not credited to
					// it.
					if ( this.textParser != null && this.inBody )
						this.textParser.name = null;
				}
			}
		}
	}

	public final void startElement(String tag, Attributes attributes) {
		tag = tag.toLowerCase( Locale.ENGLISH );
		
		boolean b = tag.equals( "item" );
		if( b ){
			this.item = new LastMessageItem();
			this.item.setSenderId( attributes.getValue( "senderid" ) );
			// unreadcnt is parsed from the attribute, for example unreadcnt="3" gives 3.
			this.item.setUnreadCount(NumberParser.parseInt(attributes.getValue("unreadcnt")));
		}

		else {
			b = tag.equals("message");
			if( b ){
				this.message = new ReceiveChatMessage();
				// A new message per message element, so attributes from a previous item never leak
				// in.
				parseAttributes( attributes, this.message );
			}
			else {
				b = tag.equals("body");
				if( b )
					this.inBody = true;
				else {
					if ( this.textParser != null && this.inBody)
						this.textParser.setName(tag);
				}
			}
		}
		// Remembered so characters() can tell when it is inside msgtype.
		this.currentTag = tag;
	}

}
