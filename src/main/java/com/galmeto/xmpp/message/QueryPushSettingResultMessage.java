/*
 * Result of a push-setting query: the push flag and a stamp, with the id from IQResultMessage.
 * toString prints the flag and the id but not the stamp, and getType reports
 * IQ_RESULT_QUERY_SETTING_PUSH.
 */
package com.galmeto.xmpp.message;

public final class QueryPushSettingResultMessage extends IQResultMessage {
	private long stamp;
	private boolean isPush;
	
	public final void setStamp(long stamp) {
		this.stamp = stamp;
	}
	
	public final boolean isPush() {
		return isPush;
	}
	
	public final void setPush(boolean isPush) {
		this.isPush = isPush;
	}
	
	@Override
	public final PacketType getType() {
		return PacketType.IQ_RESULT_QUERY_SETTING_PUSH;
	}

	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		b.append("QueryPushSettingResultMessage [");
		b.append("isPush=");
		b.append(isPush);
		b.append(", id=");
		b.append(getId());
		b.append("]");
		return b.toString();
	}
}
