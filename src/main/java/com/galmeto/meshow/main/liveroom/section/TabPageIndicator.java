/*
 * Horizontal tab row for a ViewPager. setViewPager binds the pager, makes this view its
 * page-change listener and builds one TabView per page in populateTabs. setCurrentTab moves the
 * pager, marks the matching tab as selected and posts a TabScroller for that tab. Pager events are
 * forwarded to the listener set with setPageChangeListener, after onPageSelected has updated the
 * tabs. Only one scroll runnable is pending at a time, and it is re-posted or cancelled as the
 * view attaches or detaches. setViewPager must be called before populateTabs or setCurrentTab.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.galmeto.talk.R;

/**
 * Horizontally scrolling row of tabs bound to a ViewPager.
 */
public class TabPageIndicator extends HorizontalScrollView implements TabIndicatorListener {
	private static final CharSequence EMPTY_TITLE = "";

	final private LinearLayout tabContainer;
	ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * Latest scroll runnable. It is replaced on every selection, so only the newest scroll is
	 * pending.
	 */
	Runnable pendingScroll;
	TabReselectListener pagerHelper;
	/**
	 * Example: with screenWidth 1080 and 4 tabs, this is 270; with 2 tabs and a measured width of
	 * 720, it is 360. With a single tab, or an UNSPECIFIED width mode, it is -1.
	 */
	int tabWidth;
	private int selectedPosition;
	private int screenWidth = 0;

	private final OnClickListener tabClickListener = new TabClickListener(this);

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Read once from the display metrics; onMeasure divides it among three or more tabs.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		LayoutInflater mInflater = LayoutInflater.from(context);
		tabContainer = (LinearLayout) mInflater.inflate(R.layout.kk_section_tab_linear, null);
		addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int mode = MeasureSpec.getMode(widthMeasureSpec);
		final boolean lockedExpanded = mode == MeasureSpec.EXACTLY;
		
		// With an exact width, the tab row is stretched to fill the scroll view.
		setFillViewport(lockedExpanded);

		final int childCount = tabContainer.getChildCount();
		if (childCount > 1 && (mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST)) {
			if (childCount > 2) {
				tabWidth = screenWidth / childCount;
			} else {
				tabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			tabWidth = -1;
		}

		final int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int newWidth = getMeasuredWidth();

		// When an exact width changes, setCurrentTab runs again so the selected tab is scrolled to
		// anew.
		if (lockedExpanded && oldWidth != newWidth) {
			// Recenter the tab display if we're at a new (scrolled) position.
			setCurrentTab(selectedPosition);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A scroll posted while the view was detached is re-posted here; onDetachedFromWindow
		// cancels it.
		if (pendingScroll != null) {
			post(pendingScroll);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (pendingScroll != null) {
			removeCallbacks(pendingScroll);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Tabs are updated before the outside listener is told, so that listener sees the new
		// selection.
		setCurrentTab(position);

		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	public final void setViewPager(ViewPager viewPager) {
		// Rebinding the same pager does nothing. A different pager first makes the old one drop
		// this listener.
		if (this.viewPager != viewPager) {
			if (this.viewPager != null) {
				this.viewPager.setOnPageChangeListener(null);
			}
			final PagerAdapter adapter = viewPager.getAdapter();
			if (adapter == null) {
				throw new IllegalStateException("ViewPager does not have adapter instance.");
			}
			this.viewPager = viewPager;
			viewPager.setOnPageChangeListener(this);
			populateTabs();
		}
	}

	public final void populateTabs() {
		tabContainer.removeAllViews();

		final PagerAdapter adapter = viewPager.getAdapter();
		final int itemCount = adapter.getCount();
		// A row with zero or one page hides itself.
		if (itemCount <= 1) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < itemCount; ++i) {
			CharSequence title = adapter.getPageTitle(i);
			if (title == null) {
				title = EMPTY_TITLE;
			}

			TabView newTabView = new TabView(this, getContext());
			newTabView.tabIndex = i;
			newTabView.setFocusable(true);
			newTabView.setOnClickListener(tabClickListener);
			newTabView.setText(title);
			// Width 0 with weight 1 gives every tab an equal share of the container's width.
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
			tabContainer.addView(newTabView, linearParams);
		}
		// Keeps the selection in range after the page count shrinks. Example: position 5 with 3
		// items becomes 2; with 0 items it becomes 0.
		if (selectedPosition >= itemCount) {
			selectedPosition = Math.max(0, itemCount - 1);
		}
		setCurrentTab(selectedPosition);
		requestLayout();
	}
	
	public final void setCurrentTab(int position) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
	
		selectedPosition = position;
		viewPager.setCurrentItem(position);
			
		final int tabCount = tabContainer.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			final View child = tabContainer.getChildAt(i);
			final boolean isSelected = (i == position);
			child.setSelected(isSelected);
			if (isSelected) {
				final View tabView = tabContainer.getChildAt(position);
				// Cancels the previous scroll so a quick series of selections scrolls only to the
				// last one.
				if (pendingScroll != null) {
					removeCallbacks(pendingScroll);
				}
				pendingScroll = new TabScroller(this, tabView);
				post(pendingScroll);
			}
		}
	}

	/**
	 * SectionActivity passes its SectionPageChangeListener here; the pager itself always reports
	 * to this indicator.
	 */
	public final void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}
}
