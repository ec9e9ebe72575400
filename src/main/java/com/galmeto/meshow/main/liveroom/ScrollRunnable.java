/*
 * Animates the PullToRefresh header with a Scroller and feeds the view the change on each frame.
 * startScroll resets the scroller and posts this runnable. run advances the scroller, scrolls the
 * header by the change since the last frame, and reposts itself until the scroller finishes; it
 * then writes the final flag into mIsScrolling.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Context;
import android.widget.Scroller;

/**
 * This runnable is used to slowly roll back when pull-down is released.
 * 
 */
final class ScrollRunnable implements Runnable {
   
	private Scroller mScroller;
	private int mScrollOffset;
	final PullToRefresh mRefreshView;
    public ScrollRunnable(PullToRefresh refreshView) {
    	mRefreshView = refreshView;
        Context context = mRefreshView.getContext();
        mScroller = new Scroller(context);
        
    }
	
    @Override
    public void run() {
        // Computed before this frame's scroll by comparing the header offset with the header
        // height, and passed on to scrollHeaderBy.
        boolean finish = (Math.abs(mRefreshView.mHeaderOffset) != mRefreshView.mHeaderHeight);
        Scroller scroller = mScroller;
        boolean  more = scroller.computeScrollOffset();
        int newScrollOffset = scroller.getCurrX();
        // The scroller runs from 0 to -offset, so the change is positive for a positive start.
        // With startx 120 and a frame at -30, the header moves by 30, and the changes add up to
        // 120.
        int diffScrollOffset = mScrollOffset -newScrollOffset ;
        mRefreshView.scrollHeaderBy(diffScrollOffset, finish);
        mRefreshView.updateHeader();
        if(more){
        	mScrollOffset = newScrollOffset;
        	mRefreshView.post(this);
        }else{
        	mRefreshView.mIsScrolling = finish;
        	mRefreshView.removeCallbacks(this);
        }
    }
    
    public void startScroll(int startx) {
        // A start of 0 becomes -1, so the animation never has zero distance. Any pending run is
        // removed first, so two animations never interleave.
        int offset = startx==0?-1:startx;
        mRefreshView.removeCallbacks(this);
        mScrollOffset = 0;
        mScroller.startScroll(0,0, -offset, 0, 700);
        mRefreshView.mIsScrolling = true;
        mRefreshView.post(this);
    }
}
