/*
 * Supplies accessibility events, node info and scroll actions for a ViewPagerCompat, reading its
 * adapter and currentItem directly. Events and node info report the pager's class name, and mark
 * it scrollable only when the adapter has more than one page. Scroll forward and backward actions
 * move currentItem by one. Action handling asks the base delegate first and falls back to paging
 * only when the base delegate does not handle the action.
 */
package com.galmeto.meshow.room;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

final class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {
	final ViewPagerCompat pager;

	PagerAccessibilityDelegate(ViewPagerCompat viewPagerCompat) {
		this.pager = viewPagerCompat;
	}

	@Override
	public final void onInitializeAccessibilityEvent(View view,
			AccessibilityEvent accessibilityEvent) {
		super.onInitializeAccessibilityEvent(view, accessibilityEvent);
		accessibilityEvent.setClassName(ViewPagerCompat.class.getName());
		AccessibilityRecordCompat record = AccessibilityEventCompat.asRecord(accessibilityEvent);
		record.setScrollable(hasMultiplePages());
		// Item count and indexes are filled only for the view-scrolled event, and only when there
		// is an adapter.
		if ((accessibilityEvent.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED)
				&& (this.pager.adapter != null)) {
			record.setItemCount(this.pager.adapter.getCount());
			record.setFromIndex(this.pager.currentItem);
			record.setToIndex(this.pager.currentItem);
		}
	}

	@Override
	public final void onInitializeAccessibilityNodeInfo(View view,
			AccessibilityNodeInfoCompat info) {
		super.onInitializeAccessibilityNodeInfo(view, info);
		info.setClassName(ViewPagerCompat.class.getName());
		info.setScrollable(hasMultiplePages());
		// Scroll forward and backward are offered only in directions the pager can
		// still move.
		if (this.pager.canScrollHorizontally(1)) {
			info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
		}
		if (this.pager.canScrollHorizontally(-1)) {
			info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
		}
	}

	@Override
	public final boolean performAccessibilityAction(View view, int action,
			Bundle args) {
		boolean ret = true;
		// When the base delegate handles the action, the result is true and no paging happens.
		// Otherwise only the two scroll actions are handled, each returning false when the pager
		// cannot move that way, and every other action returns false.
		if (!super.performAccessibilityAction(view, action, args)) {
			switch (action) {
			case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD:
				if (this.pager.canScrollHorizontally(1)) {
					// For example, currentItem 2 moves to 3. The direction was checked just
					// before, so a move is requested only when canScrollHorizontally allows it.
					int i = 1 + this.pager.currentItem;
					this.pager.setCurrentItem(i);
					ret = true;
				} else {
					ret = false;
				}
				break;
			case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD:
				if (this.pager.canScrollHorizontally(-1)) {
					this.pager.setCurrentItem(-1 + this.pager.currentItem);
					ret = true;
				} else {
					ret = false;
				}
				break;
			default:
				ret = false;
			}
		} else {
			return ret;
		}
		return ret;
	}

	/**
	 * True only when there is an adapter with at least two pages; a null adapter or a count of 0
	 * or 1 gives false.
	 */
	private boolean hasMultiplePages() {
		boolean canUse = false;
		if ((this.pager.adapter != null)
				&& (this.pager.adapter.getCount() > 1)) {
			canUse = true;
		}
		return canUse;
	}
}
