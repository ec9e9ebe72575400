/*
 * Describes one server request. The constructor fixes the operation code, and setters fill in the
 * outcome, error code, message, payload, timing and credential fields as the request proceeds.
 */
package com.galmeto.meshow.model;

@SuppressWarnings("serial")
public final class ServerTask {

	private int operation;
	private long startTime;
	private long endTime;
	private String name;
	private String title;
	private String message;
	private Object payload;
	private int result;
	private int errorCode;
	/**
	 * Outside equals, like title, message, payload and credentialType.
	 */
	private int flag = 0;
	private int credentialType;

	public ServerTask(final int operation) {
		// The operation is the only value set at construction and has no setter; every other field
		// starts at 0 or null.
		this.operation = operation;
	}

	public final String getMessage() {
		return this.message;
	}

	public final void setMessage(final String message) {
		this.message = message;
	}

	public final Object getPayload() {
		return payload;
	}

	public final void setPayload(final Object payload) {
		this.payload = payload;
	}

	/**
	 * getIntValue returns this same field.
	 */
	public final int getResult() {
		return result;
	}

	public final void setResult(int result) {
		this.result = result;
	}

	public final int getErrorCode() {
		return errorCode;
	}

	public final void setErrorCode(final int errorCode) {
		this.errorCode = errorCode;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final void setStartTime(final long startTime) {
		this.startTime = startTime;
	}

	public final long getEndTime() {
		return endTime;
	}

	public final void setEndTime(final long endTime) {
		this.endTime = endTime;
	}

	public final String getName() {
		return name;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}

	public final int getOperation() {
		return operation;
	}

	public final void setFlag(int flag) {
		this.flag = flag;
	}

	public final int getFlag() {
		return flag;
	}

	/**
	 * Two tasks that differ only in title, message, payload, flag or credentialType compare equal;
	 * null or any non-ServerTask argument gives false.
	 */
	@Override
	public final boolean equals(final Object o) {
		if (o instanceof ServerTask) {
			final ServerTask other = (ServerTask) o;
			// Names match when both are null or both are non-null and equal.
			if (other.operation == this.operation
					&& other.result == this.result
					&& other.errorCode == this.errorCode
					&& other.startTime == this.startTime
					&& other.endTime == this.endTime
					&& (other.name == null ? this.name == null : other.name.equals(this.name))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final String toString() {
		return "ServerTask:[operation=" + this.operation + "]";
	}

	// The int a request carries back.
	public final int getIntValue() { return result; }
	/** 0: name and title are account and plain password; else name is the encoded "up". */
	public final int getCredentialType() { return credentialType; }
	/**
	 * The constructor never sets this, so a new task starts at 0, the first form in the note
	 * above, until this is called.
	 */
	public final void setCredentialType(int type) { this.credentialType = type; }
}
