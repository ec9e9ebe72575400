/*
 * Static native entry points that pass Surfaces to native code for display and preview, and start
 * or stop the preview.
 */
package com.galmeto.meshow.room.videoplayer;

import android.view.Surface;

public class MDisplay {
	public static native void native_setDisplay( Surface display);  
	public static native void native_setPreview( Surface display );
	public static native void native_startpreview();  
	public static native void native_stoppreview();

}
