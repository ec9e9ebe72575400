/*
 * Declares native create and destroy calls, plus two mutable static type values.
 */
package com.galmeto.meshow.room.videoplayer;

public class KKTVEngineClassMgr {
	
	public static int  typeA = 2;
	public static int  typeB = 3;

	public KKTVEngineClassMgr(){
	}
	
	public native int ObjectCreate(int type,int[] arg);
	public native int Objectdestroy(int type,int arg);
}
