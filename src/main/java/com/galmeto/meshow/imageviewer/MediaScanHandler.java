package com.galmeto.meshow.imageviewer;

import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Message;

final class MediaScanHandler extends Handler
{
	final PhotoPagerAdapter adapter;

	MediaScanHandler(PhotoPagerAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	// The message carries the path of a saved image for the media scanner
	@Override
	public final void dispatchMessage(Message msg)
	{
		// Every message is scanned whatever its code, so obj must hold a path. Null MIME types and
		// a null callback are passed.
		MediaScannerConnection
			.scanFile(
				adapter.context, 
				new String[] { msg.obj.toString() }, 
				null, 
				null
			);
	}
}
