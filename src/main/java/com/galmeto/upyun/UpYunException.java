/*
 * Exception carrying an error code and message. The constructor sets only those two, so the public
 * url, time, signString and signed fields keep their defaults until a caller assigns them.
 */
package com.galmeto.upyun;

public final class UpYunException extends Exception {
	
	public int code;//错误码
	public String message;//错误信息
	public String url;//签名生成url
	public long time;//时间戳
	public String signString;//待签名字符串
	public boolean signed;//签名生成状态
	
	public UpYunException(int code,String message) {
		super(message);
		this.code = code;
		this.message = message;
	}

	/**
	 * Skips the message, url and signString parts when they are null; time and signed always
	 * appear.
	 */
	@Override
	public final String toString() {
		return "UpYunException [code=" + code + ", "
				+ (message != null ? "message=" + message + ", " : "")
				+ (url != null ? "url=" + url + ", " : "") + "time=" + time + ", "
				+ (signString != null ? "signString=" + signString + ", " : "")
				+ "isSigned=" + signed + "]";
	}

}
