/*
 * Applies messages to a photo view's attacher: what 0 shows the Bitmap carried in obj, what 1
 * resets the zoom, and other values are ignored.
 */
package com.galmeto.meshow.imageviewer;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class PhotoMessageHandler extends Handler
{
	final PhotoView photoView;

	PhotoMessageHandler(PhotoView photo)
	{
		photoView = photo;
	}

	@Override
	public final void dispatchMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0:
			{
				photoView.attacher.showBitmap((Bitmap) msg.obj);
				break;
			}
			case 1:
			{
				photoView.attacher.resetZoom();
				break;
			}
		}
	}
}
