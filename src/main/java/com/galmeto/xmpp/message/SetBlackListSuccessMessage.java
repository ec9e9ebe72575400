/*
 * Acknowledgement of a blacklist change, carrying the iq id and a stamp that IqResultSaxHandler
 * fills in. getType reports IQ_RESULT_SET_BLACKLIST.
 */
package com.galmeto.xmpp.message;

public final class SetBlackListSuccessMessage extends IQResultMessage {
	private long stamp;
	
	public final void setStamp(long stamp) {
		this.stamp = stamp;
	}

	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		b.append("SetBlackListSuccessMessage [");
		b.append("id=");
		b.append(getId());
		b.append(", stampe=");
		b.append(stamp);
		b.append("]");
		return b.toString();
	}
	
	@Override
	public final PacketType getType() {
		return PacketType.IQ_RESULT_SET_BLACKLIST;
	}
}
