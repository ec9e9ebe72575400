/*
 * Value object carried over MessageBus: a message type, a result code, two int parameters, two
 * string parameters and a data object, all fixed at construction except data, which setData
 * replaces.
 */
package com.galmeto.meshow.util;

/**
 * 用于程序内部消息传递的消息
 * 
 */
public final class AppMessage {

	private int mMessageType;

	/**
	 * Copies each field; the data object reference is shared, so both messages point at the same
	 * object.
	 */
	public AppMessage(AppMessage as) {
		mMessageType = as.mMessageType;
		rc = as.rc;
		miwParam = as.miwParam;
		miLParam = as.miLParam;
		mstrHParam = as.mstrHParam;
		mstrLParam = as.mstrLParam;
		mData = as.mData;
	}

	/**
	 * Fields a constructor does not take stay at Java defaults, 0 or null; rc is set to 0 here
	 * explicitly.
	 */
	public AppMessage(int messageType) {
		mMessageType = messageType;
		rc = 0;
	}

	public AppMessage(int messageType, int iLParam, String strLParam, Object data) {
		mMessageType = messageType;
		rc = 0;
		miLParam = iLParam;
		mstrLParam = strLParam;
		mData = data;
	}

	public AppMessage(int messageType, int rc, int iLParam,
			String strHParam, String strLParam, Object data) {
		mMessageType = messageType;
		this.rc = rc;
		miLParam = iLParam;
		mstrHParam = strHParam;
		mstrLParam = strLParam;
		mData = data;
	}
	
	public AppMessage(int messageType, int rc) {
		mMessageType = messageType;
		this.rc = rc;
	}

	/**
	 * The constructors that take rc and iLParam but no iwParam leave the wParam at 0.
	 */
	public AppMessage(int messageType, int rc,
			int iwParam, int iLParam, String strHParam, String strLParam,
			Object data) {
		mMessageType = messageType;
		this.rc = rc;
		miwParam = iwParam;
		miLParam = iLParam;
		mstrHParam = strHParam;
		mstrLParam = strLParam;
		mData = data;
	}

	public final int getMessageType() {
		return mMessageType;
	}

	private int rc;

	public final int getRc() {
		return rc;
	}

	/** 整型数据参数L */
	private int miLParam;

	public final int getILParam() {
		return miLParam;
	}

	private int miwParam;

	public final int getWParam() {
		return miwParam;
	}
	private String mstrHParam;

	public final String getHParam() {
		return mstrHParam;
	}

	/** 字符串数据参数L */
	private String mstrLParam;

	public final String getLParam() {
		return mstrLParam;
	}

	/** 附带的数据对象 */
	private Object mData;

	public final void setData(Object data) {
		this.mData = data;
	}

	public final Object getData() {
		return mData;
	}

	@Override
	public final String toString() {
		return "AppMessage [mMessageType=" + mMessageType + ", rc=" + rc
				+ ", miLParam=" + miLParam + ", mstrHParam=" + mstrHParam
				+ ", mstrLParam=" + mstrLParam + ", mData=" + mData + "]";
	}

}
