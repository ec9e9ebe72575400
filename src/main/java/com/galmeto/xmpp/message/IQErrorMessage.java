/*
 * An IQ result that carries an error code as text and reports IQ_ERROR. The id comes from
 * IQResultMessage.
 */
package com.galmeto.xmpp.message;

public final class IQErrorMessage extends IQResultMessage {
	private String errorCode;

	public final String getErrorCode() {
		return errorCode;
	}

	public final void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public final String toString() {
		StringBuilder b = new StringBuilder();
		b.append("IQErrorMesssage [id=");
		b.append(getId());
		b.append(", errorCode=");
		b.append(errorCode);
		b.append("]");
		return b.toString();
	}

	@Override
	public final PacketType getType() {
		return PacketType.IQ_ERROR;
	}

}
