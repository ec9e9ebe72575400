/*
 * Loads the named native library once, at class initialization, for two static string-encoding
 * calls.
 */
package com.galmeto.meshow.room.videoplayer;

public class PlayerEngine {
	
	static{
		System.loadLibrary("KKTVEngine");
	}
	
	public static native String EncodeUserNameAndPassword(String userName);
	public static native String EncodeMD5(String password,String userName);
}
