/*
 * Orders pager child views by their ViewPagerCompat.LayoutParams: every view that is not isFixed
 * sorts before every fixed one, and views of the same kind sort ascending by order. For example, a
 * non-fixed view with order 7 comes before a fixed view with order 1.
 */
package com.galmeto.meshow.room;

import android.view.View;

import java.util.Comparator;

final class LayoutPositionComparator implements Comparator {

	@Override
	public final int compare(Object object1, Object object2) {
		View view1 = (View) object1;
		View view2 = (View) object2;
		ViewPagerCompat.LayoutParams layoutParams1 = (ViewPagerCompat.LayoutParams) view1
				.getLayoutParams();
		ViewPagerCompat.LayoutParams layoutParams2 = (ViewPagerCompat.LayoutParams) view2
				.getLayoutParams();
		boolean fixed1 = layoutParams1.isFixed;
		boolean fixed2 = layoutParams2.isFixed;
		if (fixed1 != fixed2) {
			int ret = 0;
			if (layoutParams1.isFixed) {
				ret = 1;
			} else {
				ret = -1;
			}
			return ret;
		} else {
			return layoutParams1.order - layoutParams2.order;
		}
	}

}
