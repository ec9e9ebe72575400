/*
 * Mutable holder for audio, video, stream address, camera preview, display surface and CPU
 * settings; int fields start at 0 and references at null until assigned.
 */
package com.galmeto.meshow.room.videoplayer;

import android.view.Surface;

public class VCEKKEnginPara {
	public int dwAudioDeviceID;
	public int dwAudioSampleRate;
	public int dwAudioChannel;
	public int dwAudioBitRate;
	public int dwVideoWidth;
	public int dwVideoHeight;
	public int dwVideoFPS;
	public int dwVideoBitRate;
	public String Url;

	//for Android
	public int camPreviewWidth;
	public int camPreviewHeight;
	public int camPreviewFormat;
	public MRECT ClientRect;
	public Surface hDisplayDevice;
	public Surface hPreviewDevice;
	public int CPUType;
	public int CameraID;
}
