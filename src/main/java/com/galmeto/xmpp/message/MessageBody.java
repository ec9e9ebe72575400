/*
 * Common base for message bodies. toXml wraps a msgid, a msgtype taken from the subclass's
 * getType, and the subclass's getContent in a body element.
 */
package com.galmeto.xmpp.message;

/**
 * the body of message
 *
 */
public abstract class MessageBody {
	private String messageId;

	public MessageBody() {
	}

	final public String toXml() {
		StringBuffer xml = new StringBuffer("<body>");

		StringBuffer contentBuffer = new StringBuffer();
		contentBuffer.append("<msgid>").append(messageId).append("</msgid>");
		contentBuffer.append("<msgtype>").append(getType()).append("</msgtype>");
		contentBuffer.append(getContent());
		String content = contentBuffer.toString();
		if (content != null) {
			// Ampersands are escaped first so that the &amp;, &lt; and &gt; made by the later
			// steps are not escaped twice. For example, <msgid>7</msgid> becomes
			// &lt;msgid&gt;7&lt;/msgid&gt;.
			content = content.replaceAll("&", "&amp;");
			content = content.replaceAll("<", "&lt;");
			content = content.replaceAll(">", "&gt;");
		}

		xml.append(content).append("</body>");
		return xml.toString();
	}

	final public void setId(String msgid) {
		this.messageId = msgid;
	}

	// abstract
	abstract int getType();
	abstract String getContent();

	@Override
	public String toString() {
		return "Body [id=" + this.messageId + "]";
	}

}
