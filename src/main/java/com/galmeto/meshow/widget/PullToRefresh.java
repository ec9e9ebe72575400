/*
 * Turns a downward drag on the list into a negative scrollOffset, then places the header and list
 * from it. Touches go through dispatchTouchEvent to the gesture detector, whose onScroll moves the
 * offset and picks state 2 or 4. Lifting the finger turns these into 3 or 5 and hands the
 * remaining distance to the PullScroller, which is posted as a Runnable. updateHeader and onLayout
 * both place the children from scrollOffset, so every change to it is followed by one of them. The
 * caller ends a refresh with setLastUpdateText.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.talk.R;

/**
 * Pull-down-to-refresh around one list (child 1, from the layout); child 0 is the header made
 * here. scrollOffset stays at or below 0 and grows more negative as the user pulls. States: 1
 * idle, 2 pulled within the header height, 3 released there, 4 pulled past it, 5 released past it
 * (the header settles at its height and the callback runs), 6 refreshing until setLastUpdateText.
 */
public class PullToRefresh extends FrameLayout implements GestureDetector.OnGestureListener {
	private final ProgressBar loadingBar;
	private final ImageView arrowImage;
	private final TextView titleText;
	private final GestureDetector gestureDetector;
	private final PullScroller scroller;
	private final RotateAnimation rotateUpAnim, rotateDownAnim;
	private ActionCallback callback;
	boolean scrolling;
	int scrollOffset;
	final int headerHeight;
	private String lastUpdateText = "";
	private boolean arrowUp = true;
	private boolean touchEnabled = true;
	private int state = 1;

	public PullToRefresh(Context context) {
		this(context, null);
	}

	public PullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		// For example, a density of 2 gives 106 px. The icon square is this size, and the progress
		// bar is two-thirds of it (70 px).
		headerHeight = (int) (53 * context.getResources().getDisplayMetrics().density);
		// The up animation turns the down arrow to point up once the pull passes the header.
		// setFillAfter keeps it at the end angle.
		rotateUpAnim = rotation(0, -180);
		rotateDownAnim = rotation(-180, 0);
		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		FrameLayout icon = new FrameLayout(context);
		arrowImage = new ImageView(context);
		arrowImage.setImageResource(R.drawable.kk_room_update_arrow_down);
		icon.addView(arrowImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		loadingBar = new ProgressBar(context);
		loadingBar.setVisibility(INVISIBLE);
		int size = headerHeight * 2 / 3;
		icon.addView(loadingBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
		header.addView(icon, new LinearLayout.LayoutParams(headerHeight, headerHeight));
		titleText = new TextView(context);
		titleText.setGravity(Gravity.CENTER);
		header.addView(titleText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		header.setVisibility(INVISIBLE);
		addView(header, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, headerHeight));
		gestureDetector = new GestureDetector(context, this);
		// With long press on, a finger held still before pulling would stop onScroll calls.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new PullScroller(this);
	}

	private static RotateAnimation rotation(float from, float to) {
		RotateAnimation a = new RotateAnimation(from, to, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		a.setInterpolator(new LinearInterpolator());
		a.setDuration(200);
		a.setFillAfter(true);
		return a;
	}

	/**
	 * The four setters store the same single callback, so the last one called wins.
	 */
	public void setOnRefreshListener(ActionCallback callback) {
		this.callback = callback;
	}

	public void setRefreshListener(ActionCallback callback) {
		this.callback = callback;
	}

	public void setRefreshCallback(ActionCallback callback) {
		this.callback = callback;
	}

	public void setActionCallback(ActionCallback callback) {
		this.callback = callback;
	}

	/** Turns pulling on or off. */
	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void disableTouch() {
		touchEnabled = false;
	}

	/** Ends a refresh: keeps the text for the header and puts the list back at the top. */
	public void setLastUpdateText(String text) {
		// null becomes "" so the header never shows the word null.
		lastUpdateText = text == null ? "" : text;
		// When the list is already idle at the top, only the text is kept for the next pull.
		if (scrollOffset != 0 || state != 1) {
			// Drops any pending settle step so it cannot move the offset after the reset.
			removeCallbacks(scroller);
			scrolling = false;
			state = 1;
			scrollOffset = 0;
			updateHeader();
			requestLayout();
		}
	}

	public void setLastRefreshText(String text) {
		setLastUpdateText(text);
	}

	public void setLastUpdate(String text) {
		setLastUpdateText(text);
	}

	/** Shows the header as refreshing (the caller has started the reload itself). */
	public void startRefresh() {
		if (getChildCount() < 2) return;
		removeCallbacks(scroller);
		state = 6;
		// Shows the whole header, with the list pushed down by exactly its height.
		scrollOffset = -headerHeight;
		updateHeader();
		requestLayout();
	}

	public void showRefreshing() {
		startRefresh();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (!touchEnabled || getChildCount() < 2) return super.dispatchTouchEvent(event);
		// Starts from the scroller's flag. It is replaced by the list's answer unless the view is
		// refreshing.
		boolean handled = scrolling;
		gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == 2) state = 3;
			if (state == 4) state = 5;
			// An offset of 0 leaves nothing to settle.
			if (scrollOffset >= 0) break;
			if (state == 3) {
				// State 3 settles the whole way back. For example, an offset of -40 flings 40 px
				// towards 0.
				scroller.fling(-scrollOffset);
			} else if (state == 5) {
				// State 5 settles only to the header height. For example, an offset of -150 with a
				// 106 px header flings 44 px and leaves the header fully shown.
				scroller.fling(-scrollOffset - headerHeight);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (getChildAt(1).getTop() != 0) updateHeader();
			break;
		}
		// While refreshing, the list gets no touch events at all.
		if (state != 6) handled = super.dispatchTouchEvent(event);
		// While the list is pulled down it gets a cancel, so it neither scrolls nor clicks.
		if (getChildAt(1).getTop() != 0) {
			event.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(event);
			updateHeader();
		}
		return handled;
	}

	/** Places the header and the list by scrollOffset and shows the state in the header. */
	final void updateHeader() {
		if (getChildCount() < 2) return;
		View header = getChildAt(0);
		View list = getChildAt(1);
		// offsetTopAndBottom takes a delta, so subtracting the current top puts the list exactly
		// at -scrollOffset. For example, an offset of -50 with the top at 20 moves it by 30 to 50.
		list.offsetTopAndBottom(-scrollOffset - list.getTop());
		// Puts the header's bottom edge on the list's top edge.
		header.offsetTopAndBottom(-headerHeight - scrollOffset - header.getTop());
		if (state == 1 && scrollOffset == 0) {
			header.setVisibility(INVISIBLE);
		} else {
			header.setVisibility(VISIBLE);
		}
		if (state == 6) {
			loadingBar.setVisibility(VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(GONE);
			titleText.setText(getResources().getString(R.string.kk_loading) + "\n" + lastUpdateText);
		} else {
			boolean past = state == 4 || state == 5;
			loadingBar.setVisibility(INVISIBLE);
			arrowImage.setVisibility(VISIBLE);
			titleText.setText(getResources().getString(past ? R.string.release_to_refresh : R.string.pull_to_refresh)
					+ "\n" + lastUpdateText);
			// Rotates only when past changes. arrowUp starts true and holds !past after each turn,
			// so the first pull beyond the header turns the arrow up and coming back turns it
			// down.
			if (past == arrowUp) {
				arrowUp = !past;
				arrowImage.startAnimation(past ? rotateUpAnim : rotateDownAnim);
			}
		}
		invalidate();
	}

	/** One step of the settling scroll; reaching the header height in state 5 starts the refresh. */
	final void moveBy(int dy, boolean moving) {
		if (state != 1) {
			// A non-moving step in state 5 means the settle has ended. The state becomes 6 and the
			// callback runs once; later steps no longer move the offset.
			if (!moving && state == 5) {
				state = 6;
				if (callback != null) callback.onAction();
			}
			if (state == 5 || state == 3) scrollOffset += dy;
			// A settle back to the top ends at 0, with no overshoot, and returns to idle.
			if (state == 3 && scrollOffset >= 0) {
				scrollOffset = 0;
				state = 1;
			}
		} else if (scrolling) {
			scrollOffset += dy;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() < 2) {
			super.onLayout(changed, l, t, r, b);
			return;
		}
		// The header spans from -headerHeight - scrollOffset to -scrollOffset. For example, an
		// offset of -60 with a 106 px header gives -46 to 60, and the list starts at 60.
		getChildAt(0).layout(0, -headerHeight - scrollOffset, getMeasuredWidth(), -scrollOffset);
		// Every child from 1 on is shifted by the same offset.
		for (int i = 1; i < getChildCount(); i++)
			getChildAt(i).layout(0, -scrollOffset, getMeasuredWidth(), getMeasuredHeight() - scrollOffset);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		// No pulling while refreshing, or when child 1 is not an AdapterView.
		if (state == 6 || !(getChildAt(1) instanceof AdapterView)) return false;
		AdapterView list = (AdapterView) getChildAt(1);
		// Pulls only while the first row is at the top; the drag is halved.
		if (list.getCount() != 0 && list.getFirstVisiblePosition() == 0 && list.getChildAt(0) != null
				&& list.getChildAt(0).getTop() == 0) {
			// dy is negative when the finger moves down. A 40 px drag adds -20, and min(0, …)
			// stops the offset above 0.
			scrollOffset = Math.min(0, (int) (scrollOffset + dy / 2));
			// With a 106 px header, -106 stays state 2 and -107 becomes state 4.
			state = Math.abs(scrollOffset) <= headerHeight ? 2 : 4;
			updateHeader();
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
		return false;
	}
}
