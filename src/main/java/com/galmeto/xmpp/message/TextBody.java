package com.galmeto.xmpp.message;

/**
 * TextBody 文本类型的消息
 * 
 */
public final class TextBody extends MessageBody {

	private StringBuffer text = new StringBuffer();

	public final String getText() {
		// Turns each &#10; back into a newline; the stored text is unchanged.
		return text.toString().replaceAll("&#10;", "\n");
	}

	@Override
	public final int getType() {
		return 21;
	}

	public final void appendText(String text) {
		this.text = this.text.append(text);
	}


	@Override
	final String getContent() {
		// Although wrapped in CDATA, its < and > are still escaped by toXml.
		return "<txt><![CDATA[" + text.toString() + "]]></txt>";
	}

	@Override
	public final String toString() {
		return "TextBody [text=" + text.toString() + "]";
	}
}
