package com.galmeto.meshow.room;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.meshow.R;

/**
 * The chat bar's emoticon panel: pages of emoticons (EmoPagerAdapter) over a row of page dots.
 * A chosen emoticon goes to the select listener; shown bitmaps are kept in cache by position.
 */
public class RoomEmoView extends LinearLayout {
	final SparseArray cache = new SparseArray();
	int currentPage;
	LinearLayout indicatorLayout;
	EmoSelectListener selectListener;
	private ViewPager pager;
	private EmoPagerAdapter adapter;
	private final Handler visibilityHandler = new EmoVisibilityHandler(this);

	public RoomEmoView(Context context) {
		this(context, null);
	}

	public RoomEmoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setGravity(Gravity.CENTER);
		addView(indicatorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		adapter = new EmoPagerAdapter(this, context);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new EmoPageChangeListener(this));
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView dot = new ImageView(context);
			dot.setImageResource(i == 0 ? R.drawable.emo_indicator_selected : R.drawable.emo_indicator_normal);
			indicatorLayout.addView(dot);
		}
	}

	public void setSelectListener(EmoSelectListener listener) {
		selectListener = listener;
	}

	/** Shown on the next turn of the UI loop, after the keyboard went away. */
	public void scheduleShow() {
		visibilityHandler.removeMessages(2);
		visibilityHandler.sendEmptyMessage(1);
	}

	public void hide() {
		visibilityHandler.removeMessages(1);
		setVisibility(View.GONE);
	}

	public int getEmoHeight() {
		return getHeight() > 0 ? getHeight() : (int) (200 * getResources().getDisplayMetrics().density);
	}

	public void release() {
		adapter.clearPages();
		cache.clear();
	}
}
