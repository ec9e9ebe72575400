/*
 * Declares native create and destroy calls, plus a shared mutable static default type.
 */
package com.galmeto.meshow.room.videoplayer;

public class ClassMgr {
	public static int defaultType = 2;
	public ClassMgr(){
	}
	
	public native int ObjectCreate(int type, int[] arg);
	public native int Objectdestroy(int type, int arg);
}
