/*
 * Holds the outcome of a sent message as read from a message element and its amp child. Ids and
 * addresses are strings, status and error code are ints, and the stamp is a long. toString lists
 * every field, and getType reports MESSAGE_RESULT.
 */
package com.galmeto.xmpp.message;

/**
 * 推送消息结果
 * Xml Node:
 * <message id='...' from='...' to='...' stamp='...'>
 * <amp errcode='...' status='...'/></message>
 */
public final class ChatToResultMessage extends ParsedMessage {
	
	private String to;
	private String from;
	private String id;
	/**
	 * status, errorCode and stamp stay 0 until they are set, so a 0 can also mean the attribute
	 * was absent.
	 */
	private int status;
	private int errorCode;
	private long stamp;
	
	
	public  void setTo(String to) {
		this.to = to;
	}
	public  void setFrom(String from) {
		this.from = from;
	}
	
	public  String getId() {
		return id;
	}

	public  void setId(String id) {
		this.id = id;
	}
	public  int getStatus() {
		return status;
	}
	public  void setStatus(int status) {
		this.status = status;
	}
	public  int getErrorCode() {
		return errorCode;
	}
	public  void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	public long getStamp() {
		return stamp;
	}
	public void setStamp(long stamp) {
		this.stamp = stamp;
	}
	@Override
	public  String toString() {
		StringBuilder b = new StringBuilder();
		b.append("ChatToResultMessage [");
		b.append("to=");
		b.append(to);
		b.append(", from=");
		b.append(from);
		b.append(", id=");
		b.append(id);
		b.append(", status=");
		b.append(status);
		b.append(", errorCode=");
		b.append(errorCode);
		b.append(", stamp=");
		b.append(stamp);
		b.append("]");
		return b.toString();
	}
	@Override
	public PacketType getType() {
		return PacketType.MESSAGE_RESULT;
	}
}
