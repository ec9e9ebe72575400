/*
 * Fills an ImageBody from the text of child elements inside a message body, keyed by the current
 * element name that the ElementParser base tracks.
 */
package com.galmeto.parser;

import com.galmeto.xmpp.message.ImageBody;
import com.galmeto.xmpp.message.MessageBody;
import com.galmeto.xmpp.parser.NumberParser;

public final class ImageUrlParser extends ElementParser{
	private ImageBody imageResult;
	// Text of the open child tag, gathered over several handleText calls.
	private String textName;
	private final StringBuilder text = new StringBuilder();
	
	public ImageUrlParser( MessageBody result ){
		super( result );
		imageResult = (ImageBody)result;
	}

	@Override
	public final void handleText(char[] chars, int start, int length) {
		super.handleText( chars, start, length );
		// A new element name restarts the buffer, so text split over several calls builds up only
		// while the same element stays open, and with no name the buffer is cleared.
		if (this.name == null || !this.name.equals(this.textName)){
			this.text.setLength(0);
			this.textName = this.name;
		}
		this.text.append(chars, start, length);
		
		// The URL setters get the whole buffered text on every call, so the last call leaves the
		// full value.
		if (this.name == null || this.imageResult == null)
			return;
		else if (this.name.equals("thumburl")){
			this.imageResult.setThumbUrl( this.text.toString() );
		}else if( this.name.equals("largeurl")){
			this.imageResult.setLargeUrl( this.text.toString() );
		}else if( this.name.equals("originalurl")){
			this.imageResult.setOriginalUrl( this.text.toString() );
		}else if( this.name.equals("width")){
			// Width and height parse only this call's chunk, not the buffer.
			this.imageResult.setWidth( NumberParser.parseInt( new String(chars, start, length )));
		}else if( this.name.equals("height")){
			this.imageResult.setHeight( NumberParser.parseInt( new String(chars, start, length)));
		}
		}
}
