/*
 * Moves five child views (contentView, panelView, viewPager, bottomBar, bottomContent) together
 * when a vertical drag is made over this layout. On release it starts expandAction or
 * collapseAction. onInterceptTouchEvent records the down point and classifies the first decisive
 * move by axis. Horizontal moves pass through, while vertical ones are claimed unless dragGuard
 * reports ready. onTouchEvent then shifts the views through moveViews and, on release, compares
 * the accumulated offset with threshold. A short tap inside viewPager also starts expandAction.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.LogUtil;

public class RoomModeInterceptLayout extends RelativeLayout {

	public RoomModeInterceptLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public RoomModeInterceptLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	View bottomContent;
	private View tabBar;
	ViewPagerCompat viewPager;
	private ImageView arrowImage;
	private TextView hintView;
    /**
     * While isReady() returns true, vertical drags are not intercepted and taps do not expand.
     */
    private RoomInfoPanel dragGuard;
    private View headerView;
    View contentView;
    View panelView;
    View bottomBar;
    View footerView;



	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}


    int downX, downY, moveX, moveY;
    /**
     * stateTop equals stateDragging (1) and stateNone equals stateZero (0), so a drag claimed in
     * onInterceptTouchEvent makes moveViews take its stateTop branch.
     */
    private final int stateNone = 0, stateTop = 1, stateMiddle = 2,
			stateBottom = 3;
	private final int noValue = -1, stateZero = 0, stateDragging = 1;
    private final int threshold = 50;
    /**
     * -1 means undecided, 0 means horizontal and 1 means vertical.
     */
    private int gestureAxis = -1;

	int initialTop;
	int touchMode;

	public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getX();
                downY = (int)event.getY();
                // Read once from contentView on the first down. A stored 0 counts as unset, so a
                // top of 0 is read again on each down.
                if(initialTop == 0) {
                    initialTop = contentView.getTop();
                }
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
                // A tap is a release within 20 px of the down point on both axes. The hit test
                // uses raw coordinates because isTouchPointInView compares them with the view's
                // position on screen.
                if(Math.abs(event.getX() - downX) < 20) {
                    if(Math.abs(event.getY() - downY) < 20) {
                        if(isTouchPointInView(viewPager, (int)event.getRawX(), (int)event.getRawY()) &&
                                touchListener != null && !dragGuard.isReady()) {
                            touchMode = stateBottom;
                            expandAction.start();
                        }
                    }
                }
				break;
			case MotionEvent.ACTION_MOVE:
				moveX = (int) event.getX();
				moveY = (int) event.getY();
                // The axis is fixed on the first move where the two distances differ; equal
                // distances leave it undecided. A down at (100,100) and a move to (104,130) gives
                // 4 < 30, so the gesture is vertical.
                if(gestureAxis == -1) {
                    if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                        gestureAxis = 0;
                    } else if (Math.abs(moveX - downX) < Math.abs(moveY - downY)) {
                        gestureAxis = 1;
                    }
                }

                // Resetting to -1 means the next move is classified again.
                if (gestureAxis == 0) {
					gestureAxis = -1;
					return result;
				}
                if (gestureAxis == 1) {
                	// Returning true routes the rest of the gesture to onTouchEvent.
                	if(dragGuard == null || !dragGuard.isReady()) {
                        touchMode = stateDragging;
                        result = true;
                    }
                    return result;
                }
				break;
		}
        if(!result) {
            result = super.onInterceptTouchEvent(event);
        }
		return result;
	}

	public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_2_UP:
                if(headerView != null) {
                    // Release logic runs only after a vertical gesture and only if views were
                    // moved down. An offset of 30 is under threshold and starts collapseAction; an
                    // offset of 80 starts expandAction.
                    if(gestureAxis == 1) {
                        touchMode = stateZero;
                        if (offset > 0) {
                            if (offset < threshold) {
                                touchMode = stateMiddle;
                                dragDelta = 0;
                            } else {
                                touchMode = stateBottom;
                                dragDelta = 0;
                            }
                            switch (touchMode) {
                                case stateZero:
                                    break;
                                case stateMiddle:
                                    collapseAction.start();
                                    break;
                                case stateBottom:
                                    expandAction.start();
                                    break;
                            }
                        }
                    }
                }
                // Reset on every release, whether or not headerView exists.
                gestureAxis = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) event.getX();
                moveY = (int) event.getY();
                // Only downward drags move the views. moveViews runs before dragDelta is updated,
                // so it sees the previous total. Going from downY 100 to 130 and then to 145 gives
                // increments of 30 and 15, and an offset of 45.
                int diff = moveY - downY;
                if (diff > 0) {
                    moveViews();
                    dragDelta = moveY - downY;
                }
                break;
        }
		return super.onTouchEvent(event);
	}


	int dragDelta;
	/**
	 * Total downward shift applied to the five views. resetOffset and hideFooter set it back to 0.
	 */
	int offset;
    int moveDelta;
	boolean dragging;
	/**
	 * stateTop shifts the views by the increment since the last move. stateMiddle and stateBottom
	 * move the views so that contentView's top lands at initialTop plus offset. With initialTop
	 * 200, offset 40 and a current top of 260, jump is 20 and every view moves up 20.
	 */
	final void moveViews() {

		switch (touchMode) {
		case stateTop:
			if (headerView != null) {
                moveDelta = moveY - downY - dragDelta;
                offset += moveDelta;
                // All five views move by the same amount, so their positions relative to each
                // other are kept.
                contentView.offsetTopAndBottom(moveDelta);;
                panelView.offsetTopAndBottom(moveDelta);
                viewPager.offsetTopAndBottom(moveDelta);;
                bottomBar.offsetTopAndBottom(moveDelta);;
                bottomContent.offsetTopAndBottom(moveDelta);
                int offsetBefore = offset;
                int screenSideBefore = AppPaths.screenLongSide;
                int topBefore = initialTop;
                footerView.setVisibility(View.VISIBLE);
                tabBar.setVisibility(View.VISIBLE);
                arrowImage.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.VISIBLE);
                int offsetAfter = offset;
                int screenSideAfter = AppPaths.screenLongSide;
                int topAfter = initialTop;
			}
			break;
		case stateMiddle:
		case stateBottom: {
			footerView.setVisibility(View.VISIBLE);
            tabBar.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);
            int jump = contentView.getTop() - initialTop - offset;
            contentView.offsetTopAndBottom(-jump);
            panelView.offsetTopAndBottom(-jump);
            viewPager.offsetTopAndBottom(-jump);
            bottomBar.offsetTopAndBottom(-jump);
            bottomContent.offsetTopAndBottom(-jump);
            int offsetBefore = offset;
            int screenSideBefore = AppPaths.screenLongSide;
            int topBefore = initialTop;
            int offsetAfter = offset;
            int screenSideAfter = AppPaths.screenLongSide;
            int topAfter = initialTop;
			break;
		}
		}
	}

	/**
	 * Zeroes offset without moving any view, unlike resetOffset.
	 */
	void hideFooter() {
		offset = 0;
		footerView.setVisibility(View.GONE);
	}

	// moves all panels back by the accumulated drag offset
	void resetOffset() {
		int currentOffset = offset;
		contentView.offsetTopAndBottom(-currentOffset);
		panelView.offsetTopAndBottom(-currentOffset);
		viewPager.offsetTopAndBottom(-currentOffset);
		bottomBar.offsetTopAndBottom(-currentOffset);
		bottomContent.offsetTopAndBottom(-currentOffset);
		offset = 0;
	}

        /**
         * Started by drags that reach threshold and by taps inside viewPager; collapseAction is
         * started by shorter drags.
         */
        private SlideHideRunnable expandAction;

        private SlideShowRunnable collapseAction;

        /**
         * Bounds are inclusive and use measured size. For a view at (0,300) that is 400 high, y
         * 700 is inside and y 701 is outside.
         */
        private boolean isTouchPointInView(View view, int x, int y) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            LogUtil.logInfo("a", "isTouchPointInView x = " + x + " ,y = " + y);
            LogUtil.logInfo("a", "isTouchPointInView left = " + left + " ,top = " + top);
            int right = left + view.getMeasuredWidth();
            int bottom = top + view.getMeasuredHeight();
            LogUtil.logInfo("a", "isTouchPointInView right = " + right + " ,bottom = " + bottom);
            return                     x >= left   &&   x<= right              &&              y >= top       &&        y <= bottom;
        }

        /**
         * Only checked for null; taps expand only when it is set.
         */
        private PanelListener touchListener;

}
