/*
 * Forwards a detected long press to the zoom view's long-click listener, when one is set, passing
 * the view held in its reference.
 */
package com.galmeto.meshow.imageviewer;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener
{
	final ZoomView zoomView;

	GestureListener(ZoomView view)
	{
		zoomView = view;
	}
	
	@Override
	public final void onLongPress(MotionEvent e)
	{
		if ( zoomView.longClickListener != null )
		{
			zoomView.longClickListener.onLongClick(zoomView.viewRef.get( ));
		}
	}
}
