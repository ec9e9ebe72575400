/*
 * Wraps a list in a pull-down-to-refresh frame with two children: child 0 is the header inflated
 * in the constructor, and child 1 is the AdapterView added from layout XML. offsetY is zero or
 * negative and gives how far the list is pulled down; onScroll grows it, moveHeader applies later
 * deltas, and onLayout and updateHeaderView place both children by it. An int state drives the
 * labels: 2 and 3 are short of the header height (dragging or released), 4 and 5 are past it.
 * Moving from 5 to 6 in moveHeader fires the RefreshCallback, and setLastUpdate returns the frame
 * to 1.
 */
package com.galmeto.meshow.match;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.talk.R;

public class PullToRefreshForMatch extends FrameLayout implements
		GestureDetector.OnGestureListener {
	private ProgressBar loadingBar;
	private ImageView arrowImage;
	private TextView titleText;
	private FrameLayout headerContainer;
	private GestureDetector gestureDetector;
	private ScrollRunnable scroller;
	private RefreshCallback refreshListener;
	private RotateAnimation rotateUpAnim;
	private RotateAnimation rotateDownAnim;
	boolean canPull;
	int offsetY;
	/**
	 * This is 53dp in pixels, e.g. 106 at density 2; pulling past it arms a refresh.
	 */
	final int headerHeight = (int) ((AppPaths.density) * 53); 
	private String lastUpdateText;
	private boolean arrowUp = true;
	private boolean touchEnabled = true;
	private int state;

	public PullToRefreshForMatch(Context context) {
		super(context);
		initViews();
		initGesture();
	}

	public PullToRefreshForMatch(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		initGesture();
	}

	public PullToRefreshForMatch(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
		initGesture();
	}

	public final void disableTouch() {
		touchEnabled = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			// When disabled, events go straight to the children, skipping the detector and all
			// header logic.
			return super.dispatchTouchEvent(event);
		}
		boolean canDispatch = canPull;
		// The detector sees each event before the children, so onScroll can update offsetY first.
		gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_2_UP:
			// Lifting the finger turns dragging states 2 and 4 into released states 3 and 5.
			if (state == 2) {
				state = 3;
			}
			if (state == 4) {
				state = 5;
			}
			if (offsetY >= 0) {
				break;
			}
			switch (state) {
			case 3:
				// time to auto animate to top
				settleHeader();
				break;
			case 5:
				// time to auto animate to fill container
				state = 5;
				// Passes the gap between the pull and the header-height rest position, e.g.
				// offsetY -150 with a 106-px header gives 44.
				scroller.startFling(-offsetY - headerHeight);
				break;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (getChildAt(1).getTop() != 0) {
				updateHeaderView();
			}
			break;
		}
		// While in state 6 the children get no events, so the list cannot be touched.
		if (state != 6) {
			canDispatch = super.dispatchTouchEvent(event);
		}
		// Once the list has left the top, the children get a cancel so they drop their own press
		// or scroll, and only the header moves.
		if (getChildAt(1).getTop() != 0) {
			event.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(event);
			updateHeaderView();
		}
		return canDispatch;
	}

	private void initGesture() {
		gestureDetector = new GestureDetector(this);
		scroller = new ScrollRunnable(this);
		state = 1;
		// After a long press the detector delivers no more scrolls, which would freeze the pull,
		// so long press is turned off.
		gestureDetector.setIsLongpressEnabled(false);
	}

	final void updateHeaderView() {
		// 首先判断 这次拉取的请求是否被禁掉了
		if (!touchEnabled) {
			return;
		}
		View listView = getChildAt(1);
		View header = getChildAt(0);
		if (lastUpdateText == null) {
			lastUpdateText = "";
		}
		switch (state) {
		case 1:
			if (header.getVisibility() != INVISIBLE) {
				header.setVisibility(INVISIBLE);
			}
		case 2:
		case 3:
			// offsetTopAndBottom takes a delta, so the code passes the target minus the current
			// top. With offsetY -50 and the list at 0, the list moves down 50 and the header lands
			// at -headerHeight + 50.
			listView.offsetTopAndBottom(-offsetY
					- (listView.getTop()));
			if (header.getVisibility() != VISIBLE) {
				header.setVisibility(VISIBLE);
			}
			header.offsetTopAndBottom((-headerHeight - offsetY)
					- (header.getTop()));

			titleText.setText(getContext().getResources().getString(R.string.pull_to_refresh)
					+ "\n" + lastUpdateText);
			loadingBar.setVisibility(INVISIBLE);
			arrowImage.setVisibility(android.view.View.VISIBLE);

			// arrowUp makes each flip run once, when the threshold is crossed, rather than on
			// every move.
			if (!arrowUp) {
				arrowUp = true;
				arrowImage.setAnimation(rotateDownAnim);
				rotateDownAnim.start();
			}
			break;
		case 4:
		case 5:
			listView.offsetTopAndBottom(-offsetY
					- (listView.getTop()));
			if (header.getVisibility() != VISIBLE) {
				header.setVisibility(VISIBLE);
			}
			header.offsetTopAndBottom((-headerHeight - offsetY)
					- (header.getTop()));
			titleText.setText(getResources().getString(R.string.release_to_refresh)
					+ "\n" + lastUpdateText);
			loadingBar.setVisibility(INVISIBLE);
			arrowImage.setVisibility(android.view.View.VISIBLE);

			if (arrowUp) {
				arrowUp = false;
				arrowImage.setAnimation(rotateUpAnim);
				rotateUpAnim.start();
			}
			break;
		case 6:
			listView.offsetTopAndBottom(-offsetY
					- (listView.getTop()));
			int headerTop = header.getTop();
			if (loadingBar.getVisibility() != VISIBLE) {
				loadingBar.setVisibility(VISIBLE);
			}
			if (arrowImage.getVisibility() != INVISIBLE) {
				arrowImage.setVisibility(android.view.View.INVISIBLE);
			}
			titleText.setText(getResources().getString(R.string.kk_loading)
					+ "\n" + lastUpdateText);
			header.offsetTopAndBottom((-headerHeight - offsetY)
					- (headerTop));
			if (header.getVisibility() != android.view.View.VISIBLE) {
				header.setVisibility(android.view.View.VISIBLE);
			}

			loadingBar.setVisibility(android.view.View.VISIBLE);
			arrowImage.setVisibility(android.view.View.GONE);
			arrowImage.clearAnimation();
			break;
		}
		invalidate();
	}

	private void initViews() {
		Context c = getContext();
		// Both rotations turn 180 degrees about the arrow's center over 200 ms and keep their end
		// angle.
		rotateUpAnim = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnim.setInterpolator(new LinearInterpolator());
		rotateUpAnim.setDuration(200);
		rotateUpAnim.setFillAfter(true);
		rotateDownAnim = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnim.setInterpolator(new LinearInterpolator());
		rotateDownAnim.setDuration(200);
		rotateDownAnim.setFillAfter(true);

		// 加载 headerview 以及 child 里的引用
		final LayoutInflater layoutInflater = LayoutInflater.from(c);
		final View view = layoutInflater.inflate(R.layout.kk_room_update_bar,
				null);
		view.setVisibility(INVISIBLE);
		// The header is added in the constructor, before any XML children, so it is child 0 and
		// the list becomes child 1.
		addView(view);

		// 这一段是 将 arrow 添加 到箭头容器 里去
		arrowImage = new ImageView(c);
		android.widget.FrameLayout.LayoutParams iconParams = new android.widget.FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		arrowImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		arrowImage.setLayoutParams(iconParams);
		arrowImage.setImageResource(R.drawable.kk_room_update_arrow_down);
		arrowImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		headerContainer = (FrameLayout) getChildAt(0).findViewById(R.id.iv_content);
		headerContainer.addView(arrowImage);
		headerContainer.setBackgroundColor(Color.parseColor("#00000000"));

		android.widget.FrameLayout.LayoutParams progressParams = new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		progressParams.gravity = Gravity.CENTER_VERTICAL;
		loadingBar = new ProgressBar(c, null,
				android.R.attr.progressBarStyleLargeInverse);
		int px = (int) (AppPaths.density * 12);
		loadingBar.setPadding(px, px, px, px);
		loadingBar.setLayoutParams(progressParams);
		headerContainer.addView(loadingBar);

		titleText = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The given bounds are ignored: the header sits just above the list, and both are shifted
		// by -offsetY. E.g. offsetY -50 with a 106-px header spans the header from -56 to 50 and
		// starts the list at 50.
		View header = getChildAt(0);
		View listView = getChildAt(1);
		header.layout(0, -headerHeight - offsetY, getMeasuredWidth(),
				-offsetY);
		listView.layout(0, -offsetY, getMeasuredWidth(), getMeasuredHeight()
				- offsetY);
	}

	public final void setLastUpdate(String text) {
		this.lastUpdateText = text;
		// If the header is still out, the frame resets to state 1 and scrolls back to the top.
		if (offsetY != 0) {
			state = 1;
			settleHeader();
		}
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		AdapterView v = (AdapterView) getChildAt(1);
		// Pulling starts only with a non-empty list scrolled exactly to its top. dy is negative
		// when dragging down, and halving it moves the header at half the finger's speed (a 40-px
		// drag moves 20). offsetY is clamped at 0.
		if ((v.getCount() != 0)
				&& (v.getFirstVisiblePosition() == 0)
				&& (v.getChildAt(0) != null) && (v.getChildAt(0)
						.getTop() == 0)) {
			offsetY = (int) (offsetY + (dy / 2));
			if (offsetY > 0)
				offsetY = 0;
			// With a 106-px header, offsetY -100 gives state 2 and -120 gives state 4.
			if (Math.abs(offsetY) <= headerHeight) {
				state = 2;
			} else {
				state = 4;
			}
			updateHeaderView();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	private void settleHeader() {
		scroller.startFling(-offsetY);
	}

	public final void moveHeader(float dy, boolean isFlowStoppedOrFinished) {
		// When the flag is false, state 5 becomes 6 and the callback runs. offsetY then moves by
		// dy only in states 3 and 5, or in state 1 when canPull is set.
		if (state != 1) {
			if (!isFlowStoppedOrFinished) {
				if (state == 5) {
					state = 6;
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				}
			}
			if (state == 5 || state == 3) {
				offsetY = (int) (offsetY + dy);
			}
		} else {
			if (canPull) {
				offsetY = (int) (offsetY + dy);
			}
		}
	}

	public final void setOnRefreshListener(RefreshCallback updateListener) {
		this.refreshListener = updateListener;
	}
}
