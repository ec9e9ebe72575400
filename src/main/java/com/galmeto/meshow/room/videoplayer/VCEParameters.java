/*
 * Holds a display rectangle, an output surface, a stream address and a CPU type.
 */
package com.galmeto.meshow.room.videoplayer;

import android.view.Surface;

public class VCEParameters {
	public MRECT ClientRect;
	public Surface hDevice;
	public String Url;
	public int CPUType;
}
