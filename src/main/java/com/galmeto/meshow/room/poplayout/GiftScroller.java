/*
 * Paged gift grid: setGifts loads gifts into a view pager at eight per page, rebuilds the row of
 * page dots and picks a selected gift. The selection lives in a static field shared by every
 * instance, and the send and count listeners read it through getSelectedGift. onFinishInflate must
 * run before setGifts, because it creates the list and looks up the pager and the dot row; release
 * detaches the adapter and empties the list.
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
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.widget.SelectableCircleImageView;

import java.util.ArrayList;

public class GiftScroller extends RelativeLayout {

	private final String logTag = "GiftScroller";
	private final int pageSize = 8;

	private ViewPager viewPager;
	private GiftPagerAdapter pagerAdapter;

	private ImageView emptyHint;
	LinearLayout indexLayout;
	/**
	 * Accumulates across setGifts calls; clearGifts or release empties it.
	 */
	ArrayList gifts;
	SelectableCircleImageView giftImage;
	long roomId;

	int currentPage = 0;
	ClickInterceptor selectListener;
	Context context;

	/**
	 * Static, so it outlives any one scroller until clearSelectedGift is called or a later
	 * setGifts call with a non-empty list replaces it.
	 */
	static Gift selectedGift;

	public static void clearSelectedGift() {
		selectedGift = null;
	}

	public GiftScroller(Context context) {
		super(context);
		LogUtil.logVerbose(logTag, "GiftScroller1");
	}

	public GiftScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		LogUtil.logVerbose(logTag, "GiftScroller2");
		// Only this constructor keeps the context, which resetIndexLayout needs to create dot
		// views.
		this.context = context;
	}

	public final void setSelectListener(ClickInterceptor listener) {
		this.selectListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LogUtil.logVerbose(logTag, "onFinishInflate");
		gifts = new ArrayList();
		viewPager = (ViewPager) findViewById(R.id.giftPager);
		indexLayout = (LinearLayout) findViewById(R.id.pageIndicator);

		viewPager.setOnPageChangeListener(new GiftScrollerPageListener(this));
	}

	public final void clearGifts() {
		if (gifts != null) {
			gifts.clear();
		}
	}
	
	public final void setGifts(ArrayList list, long roomId, long giftId) {
		this.roomId = roomId;
		if (list != null) {
			LogUtil.logVerbose(logTag, "setGifts:" + list.size());
		}
		// Appends to the current list rather than replacing it, so the page count covers both old
		// and new gifts.
		gifts.addAll(list);
		int pageCount;
		if (gifts != null) {
			LogUtil.logInfo(logTag, "mViewPager has " + viewPager.getChildCount() + " children");
			int giftSize = gifts.size();
			LogUtil.logInfo(logTag, "giftSize="+giftSize );
			if (this.emptyHint != null) {
				this.emptyHint.setVisibility(View.GONE);
			}
			// Ceiling division: 17 gifts give 17%8=1, so 2+1=3 pages; 16 give exactly 2; none
			// gives 0.
			int lastPageSize = giftSize % pageSize;
			if (lastPageSize == 0) {
				pageCount = giftSize / pageSize;
			} else {
				pageCount = giftSize / pageSize + 1;
			}
			LogUtil.logInfo(logTag, "pageCount=" + pageCount);
			// The pager is emptied, then given a new adapter sized to pageCount and set to page 0
			// without animation; currentPage is reset before the dots are redrawn.
			viewPager.setAdapter(null);
			pagerAdapter = new GiftPagerAdapter(this);
			pagerAdapter.setCount(pageCount);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(0, false);
			currentPage = 0;
			resetIndexLayout(pageCount);
		}

		// Defaults to the first gift; a positive giftId replaces it with the first gift whose id
		// matches, and the default stays if none matches.
		if (gifts.size() > 0) {
			selectedGift = (Gift) gifts.get(0);
			if (giftId > 0) {
				for (int i = 0; i < gifts.size(); i++) {
					if (giftId == ((Gift) gifts.get(i)).getGiftId()) {
						selectedGift = (Gift) gifts.get(i);
						break;
					}
				}
			}
		}

	}
	
	public static Gift getSelectedGift() {
		return selectedGift;
	}

	public final void release() {
		if (viewPager != null) {
			viewPager.setAdapter(null);
			if (pagerAdapter != null) {
				pagerAdapter.release();
			}
			viewPager.removeAllViews();
		}
		if (gifts != null) {
			gifts.clear();
		}
		giftImage = null;
	}

	/**
	 * Makes the dot row hold exactly pageNumber dots, reusing existing ones, and highlights only
	 * currentPage. With 2 dots and 4 pages, dots 0-1 are reused and 2-3 are created; with 5 dots
	 * and 3 pages, the last 2 are removed.
	 */
	private void resetIndexLayout(int pageNumber) {
		int pageCount = indexLayout.getChildCount();
		LogUtil.logVerbose(logTag, "reSetIdxLayout:" + pageCount + "->" + pageNumber);
		// Equal counts also take this branch, which just re-highlights every dot.
		if (pageNumber >= pageCount) {

			for (int i = 0; i < pageNumber; i++) {
				ImageView imageView;

				if (i >= pageCount) {
					imageView = new ImageView(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// Each new dot gets 4 density units of margin on its left and right.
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
