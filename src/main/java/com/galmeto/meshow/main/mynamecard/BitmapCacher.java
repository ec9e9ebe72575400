/*
 * Caches decoded bitmaps by list position for one inclusive window, startIndex..endIndex, and
 * recycles bitmaps that leave it. prepare compares a new window with the current one, releases
 * positions that dropped out and queues the uncached new ones on the task queue. DecodeHandler
 * reads the same map and fields to hand in-window bitmaps to the BitmapProvider. onPhotoDeleted
 * keeps the keys aligned after a list removal.
 */
package com.galmeto.meshow.main.mynamecard;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;

import com.galmeto.meshow.util.AsyncTaskQueue;
import com.galmeto.meshow.util.LogUtil;

import java.util.Collection;
import java.util.HashMap;

@SuppressLint("UseSparseArrays") 
public final class BitmapCacher {
	
	private final String tag = "BitmapCacher";
	
	private final int defaultSize = 1;
	
	/**
	 * When both bounds are -1 there is no window, so the next prepare queues its whole range.
	 */
	int startIndex = -1;
	int endIndex = -1;
	
	int pendingIndex = -1;
	/**
	 * DecodeHandler sets this to each position it handles.
	 */
	int requestedIndex = -1;
	
	HashMap bitmaps;
	
	Handler handler;
	BitmapProvider decoder;
	private AsyncTaskQueue loader;
	private PositionListener listener;
	
	public BitmapCacher(BitmapProvider decoder) {
		
		this.decoder = decoder;
		bitmaps = new HashMap();
		handler = new DecodeHandler( this );
		loader = new BitmapDecodeCallback( this );
	}
	
	private Bitmap getBitmap( int idx ) {
		
		return (Bitmap) bitmaps.get( idx );
	}
	
	
	public final void prepare( int start, int end ) {
		
		// An inverted range is ignored.
		if (start > end) {
			
			return;
		}
		
		LogUtil.logVerbose(tag, "prepareDecode:" + start + "->" + end
				+ " cur:" + startIndex + "->" +  endIndex);
		
		if (startIndex == -1 && endIndex == -1) {
			
			startIndex = start;
			endIndex = end;
			
			for (int i = start; i <= end; ++i) {
				
				if (getBitmap(i) != null) {
					
					LogUtil.logError( tag, "prepareDecode " + i + " but it has in cache already" );
					continue;
				}
				
				loader.addTask( i );
			}
			
		} else if (start <= startIndex && end <= endIndex) { //往前滚动！
			
			if (start >= startIndex && end >= endIndex) {
				
				return;
			} else {
				
				// Backward move, e.g. window 5..9 to prepare(3, 7): releases 9 and 8 with refresh,
				// then queues 4 and 3 unless already cached.
				int i = endIndex;
				int k = startIndex;
				endIndex = end;
				startIndex = start;
				
				for (; i > end; --i) {
					
					releaseBitmap(i, true);
				}
				
				for (i = k - 1; i >= start; --i) {
					
					if (getBitmap(i) != null) {
						
						LogUtil.logError( tag, "prepareDecode " + i + " but it has in cache already" );
						continue;
					}
					
					loader.addTask( i );
				}
			}
		} else { //往后滚动

			// Any other change, e.g. window 5..9 to prepare(7, 11): releases 5 and 6, then queues
			// 10 and 11.
			int i = endIndex;
			int k = startIndex;
			endIndex = end;
			startIndex = start;
			
			for (; k < start; ++k) {
				
				releaseBitmap(k, true);
			}
			
			for (i = i + 1; i <= end; ++i) {
				
				if (getBitmap(i) != null) {
					
					LogUtil.logError( tag, "prepareDecode " + i + " but it has in cache already" );
					continue;
				}
				
				loader.addTask( i );
			}
		}
	}
	
	/**
	 * Recycles and unmaps the position; with refresh set, the listener gets onLoadPage even when
	 * nothing was cached.
	 */
	void releaseBitmap( int idx, boolean refresh ) {

		LogUtil.logInfo(tag, "==>releaseBitmap" + idx);
		Bitmap bmp = (Bitmap) bitmaps.get(idx);
		if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
		
		bitmaps.remove( idx );
		
		if (listener != null && refresh) {
			
			listener.onLoadPage( idx );
		}
	}
	
	public final void onPhotoDeleted( int deletePos ) {
		
		LogUtil.logInfo(tag, "removeCacheWhenPhotoDeleted :" + deletePos + "  " 
					+ startIndex + "->" + endIndex  );
		
		if (requestedIndex == deletePos) {

			requestedIndex = -1;
		}

		if (pendingIndex == deletePos) {

			pendingIndex = -1;
		}
		
		releaseBitmap(deletePos, false);
		
		// shift every cached bitmap after the deleted one down by one position
		int index = deletePos + 1;
		Bitmap bitmap;
		
		// Example: deleting 2 with 3 and 4 cached moves them to 2 and 3; the loop stops at the
		// first uncached position, so entries past a gap keep their keys.
		do {
			bitmap = getBitmap(index);
			
			if (bitmap == null) {
				
				break;
			}
			
			bitmaps.remove(index);
			bitmaps.put(index - 1, bitmap);
			
			++index;
			
		} while (true);
		
		releaseBitmap(index-1, false);
		
		// A deletion at or below endIndex lowers only endIndex; when it reaches -1, startIndex is
		// reset too, so the next prepare starts from an empty window.
		if (deletePos <= endIndex) {
			
			--endIndex;
			if (endIndex == -1) {
				
				startIndex = -1;
			}
		}
		
		LogUtil.logInfo(tag, "after removeCacheWhenPhotoDeleted :" + deletePos + "  " 
				+ startIndex + "->" + endIndex  );
	}
	
	/**
	 * Queues without the window and cache checks that prepare applies.
	 */
	public final void requestDecode( int idx ) {
		
		loader.addTask( idx );
	}
	
	/**
	 * Recycles and forgets every bitmap and drops pending what==1 messages for DecodeHandler; the
	 * window bounds are left unchanged.
	 */
	public final void clear() {
		
		for (Object bmp: bitmaps.values()) {
			
			if (bmp != null && !((Bitmap) bmp).isRecycled()) {
				
				((Bitmap) bmp).recycle();
			}
		}
		
		bitmaps.clear();
        handler.removeMessages(1);
	}

	/**
	 * @param listener the listener to set
	 */
	public final void setListener(PositionListener listener) {
		
		this.listener = listener;
	}
}
