package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import java.lang.reflect.Field;

/**
 * The banner pager: it turns to the next page every autoScrollInterval ms (with a slow
 * {@link FixedDurationScroller}) while auto play runs, stops while touched, and tells its
 * {@link OnPageSelectListener} about each page selected.
 */
public class CustomViewPager extends ViewPager {
	int autoScrollCount;
	int maxAutoScrollCount = 1000;
	int pageCount;
	long autoScrollInterval = 4000;
	final ViewPagerHandler autoScrollHandler = new ViewPagerHandler(this);
	private final AutoScrollRunnable autoScroll = new AutoScrollRunnable(this);
	private OnPageSelectListener pageSelectListener;
	private ListView listView;
	private int itemCount;
	private boolean autoPlay;

	public CustomViewPager(Context context) {
		this(context, null);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			Field f = ViewPager.class.getDeclaredField("mScroller");
			f.setAccessible(true);
			f.set(this, new FixedDurationScroller(context, new DecelerateInterpolator()));
		} catch (Exception e) {
			// the pager keeps its own scroller
		}
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				onPageChanged();
			}
		});
	}

	public void setOnPageSelectListener(OnPageSelectListener listener) {
		pageSelectListener = listener;
	}

	/** The number of real items behind the adapter's pages. */
	public void setItemCount(int count) {
		itemCount = count;
		onPageChanged();
	}

	public int getItemCount() {
		return itemCount;
	}

	/** The list this pager sits in: it may not take the pager's horizontal drags. */
	public void attachListView(ListView listView) {
		this.listView = listView;
	}

	/** Tells the listener which page is now shown. */
	void onPageChanged() {
		if (pageSelectListener != null) pageSelectListener.onPageSelected(this, getCurrentItem());
	}

	public void startAutoPlay() {
		stopAutoPlay();
		autoPlay = true;
		pageCount = getAdapter() == null ? 0 : getAdapter().getCount();
		if (pageCount > 1) autoScrollHandler.postDelayed(autoScroll, autoScrollInterval);
	}

	public void stopAutoPlay() {
		autoPlay = false;
		pauseAutoScroll();
	}

	private void pauseAutoScroll() {
		autoScrollHandler.removeCallbacks(autoScroll);
		autoScrollCount = 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listView != null) listView.requestDisallowInterceptTouchEvent(true);
			pauseAutoScroll();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (listView != null) listView.requestDisallowInterceptTouchEvent(false);
			if (autoPlay) startAutoPlay();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		pauseAutoScroll();
		super.onDetachedFromWindow();
	}
}
