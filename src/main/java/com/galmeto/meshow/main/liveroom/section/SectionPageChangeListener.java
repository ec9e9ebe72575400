/*
 * Handles page selection for SectionActivity. It finds the selected fragment through
 * SectionPagerAdapter, records its category id in the activity, asks it to reload, and shows the
 * book text only for category 51.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.support.v4.view.ViewPager;
import android.view.View;

final class SectionPageChangeListener implements
		ViewPager.OnPageChangeListener {
	final SectionActivity activity;

	SectionPageChangeListener(SectionActivity activity){
		this.activity = activity;
	}
		@Override
		public final void onPageSelected(int index) {

			SectionPagerAdapter pagerAdapter = (SectionPagerAdapter) activity.mViewPager.getAdapter();
			SectionFragment fragment = (SectionFragment) pagerAdapter
					.getFragmentAt(index);
			// The adapter returns null for a page it has not created or has already destroyed.
			// mFragmentCataId then keeps the previous page's id, and that old id also decides the
			// book text check below.
			if (fragment != null) {
				activity.mFragmentCataId = fragment.getCataId();
				fragment.reloadData();
			}
			
			
			// 51 is the kktv category
			if(activity.mFragmentCataId == 51 && activity.mBookTextView != null){
				activity.mBookTextView.setVisibility(View.VISIBLE);
			}else if(activity.mBookTextView != null){
				activity.mBookTextView.setVisibility(View.GONE);
			}
		}

		@Override
		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public final void onPageScrollStateChanged(int state) {
		}
	}
