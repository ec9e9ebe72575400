/*
 * Six-per-page variant of the paged gift grid: setGifts replaces the gift list, sizes a fresh
 * pager adapter to the page count and rebuilds the page-dot row. The gift time, gift layout and
 * select listener are held on this view, and the view is handed to the pager adapter and the page
 * listener. onFinishInflate must run first, because it creates the list and finds the pager and
 * the dot row.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.mode.HDVideoGiftLayout;
import com.galmeto.meshow.util.LogUtil;

import java.util.ArrayList;

public class HDGiftScroller extends RelativeLayout {

	long giftTime;
	private final String logTag = "GiftScroller";
	private final int pageSize = 6;

	private ViewPager viewPager;
	private HDGiftPagerAdapter pagerAdapter;

	private ImageView emptyHint;
	LinearLayout indexLayout;
	ArrayList gifts;

	int currentPage = 0;
	ActionInterceptor selectListener;
	Context context;

	HDVideoGiftLayout giftLayout;

	/**
	 * Static and shared by all instances; this is separate from GiftScroller's own selection.
	 */
	static Gift selectedGift;

	public HDGiftScroller(Context context) {
		super(context);
		LogUtil.logVerbose(logTag, "GiftScroller1");
	}

	public HDGiftScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		LogUtil.logVerbose(logTag, "GiftScroller2");
		// Only this constructor stores the context that resetIndexLayout uses to create dot views.
		this.context = context;
	}

	public final void setSelectListener(ActionInterceptor listener) {
		this.selectListener = listener;
	}

	public final void setGiftLayout(HDVideoGiftLayout layout) {
		this.giftLayout = layout;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LogUtil.logVerbose(logTag, "onFinishInflate");
		gifts = new ArrayList();
		viewPager = (ViewPager) findViewById(R.id.giftPager);
		indexLayout = (LinearLayout) findViewById(R.id.pageIndicator);

		viewPager.setOnPageChangeListener(new HDGiftScrollerPageListener(this));
		LogUtil.logVerbose(logTag, "onFinishInflate2");
	}

	public final void setGifts(ArrayList list, long time) {
		this.giftTime = time;
		if (list != null) {
			LogUtil.logVerbose(logTag, "setGifts:" + list.size());
		}
		// Clears before adding, so each call replaces the previous gifts instead of appending to
		// them.
		if (gifts != null) {
			gifts.clear();
			gifts.addAll(list);
		}
		int pageCount;
		if (gifts != null) {
			LogUtil.logInfo(logTag, "mViewPager has " + viewPager.getChildCount() + " children");
			int giftSize = gifts.size();
			LogUtil.logInfo(logTag, "giftSize=" + giftSize);
			if (this.emptyHint != null) {
				this.emptyHint.setVisibility(View.GONE);
			}

			// Ceiling division by six: 13 gifts give 13%6=1, so 2+1=3 pages; 12 give 2; none gives
			// 0.
			int lastPageSize = giftSize % pageSize;
			if (lastPageSize == 0) {
				pageCount = giftSize / pageSize;
			} else {
				pageCount = giftSize / pageSize + 1;
			}
			LogUtil.logInfo(logTag, "pageCount=" + pageCount);
			// The pager is emptied, then given a new adapter sized to pageCount and shown at page
			// 0 without animation; currentPage is reset before the dots are redrawn, so dot 0 is
			// the one highlighted.
			viewPager.setAdapter(null);

			pagerAdapter = new HDGiftPagerAdapter(this);
			pagerAdapter.setCount(pageCount);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(0, false);
			currentPage = 0;
			resetIndexLayout(pageCount);
		}

	}

	public static Gift getSelectedGift() {
		return selectedGift;
	}

	/**
	 * Grows or shrinks the dot row to pageNumber dots, reusing existing ones and highlighting only
	 * currentPage; 3 dots for 5 pages reuses dots 0-2 and adds 3-4, while 4 dots for 1 page
	 * removes the last 3.
	 */
	private void resetIndexLayout(int pageNumber) {
		int pageCount = indexLayout.getChildCount();
		LogUtil.logVerbose(logTag, "reSetIdxLayout:" + pageCount + "->" + pageNumber);
		if (pageNumber >= pageCount) {

			for (int i = 0; i < pageNumber; i++) {
				ImageView imageView;

				if (i >= pageCount) {
					imageView = new ImageView(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.setMargins((int) (4 * AppPaths.density), 0,
							(int) (4 * AppPaths.density), 0);
					imageView.setLayoutParams(params);
					indexLayout.addView(imageView);
				} else {
					imageView = (ImageView) indexLayout.getChildAt(i);
				}
				if (i == currentPage) {
					imageView.setImageResource(R.drawable.pageDotSelected);
				} else {
					imageView.setImageResource(R.drawable.pageDotNormal);
				}

			}
		} else {
			int removeNumber = pageCount - pageNumber;
			for (int i = removeNumber; i > 0; i--) {
				// Removes from the end, so the remaining dots keep their positions.
				indexLayout.removeViewAt(indexLayout.getChildCount() - 1);
			}
			pageCount = indexLayout.getChildCount();
			LogUtil.logInfo(logTag, "now pageCount = " + pageCount);
			for (int i = 0; i < pageCount; i++) {
				ImageView imageView = (ImageView) indexLayout.getChildAt(i);
				if (i == currentPage) {
					imageView.setImageResource(R.drawable.pageDotSelected);
				} else {
					imageView.setImageResource(R.drawable.pageDotNormal);
				}
			}
		}
	}
}
