/*
 * Applies a category list that SectionActivity.onMsg posts as message 1, on the handler's thread.
 * It toggles the empty view and refills the shared mCatas list that backs the pager adapter. It
 * then rebuilds the indicator's tabs and selects the tab for the category the activity was opened
 * with.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.parser.CategoryItem;
import com.galmeto.meshow.util.LogUtil;

import java.util.List;

final class CatasHandler extends Handler {
	final SectionActivity activity;

	CatasHandler(SectionActivity activity){
		this.activity = activity;
	}
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // category list posted by SectionActivity
				List items = (List) msg.obj;
				if(items.size() <= 0){
					activity.mHaveNothing.setVisibility(View.VISIBLE);
				}else{
					activity.mHaveNothing.setVisibility(View.GONE);
				}
				activity.mCatas.clear();
				activity.mCatas.addAll(items);
				activity.mPagerAdapter.notifyDataSetChanged();
				activity.mIndicator.populateTabs();
				// set current tab according to mCataId
				if(items.size() > 0){
					for (int i = 0; i < items.size(); i++) {
						CategoryItem item = (CategoryItem) items.get(i);
						// A match at index 0 is not handled here. When the first tab matches, or
						// no tab does, isFirstSelected stays true, and the block below calls
						// onPageSelected(0) directly so the first page records its category and
						// loads.
						if (item.getCategoryId() == activity.mCataId && i > 0) {
							activity.mIndicator.setCurrentTab(i);
							activity.isFirstSelected = false;
							break;
						}
					}
				}
				LogUtil.logInfo("SectionActivity" , "isFirstSelected ------> " + activity.isFirstSelected);
				if(activity.isFirstSelected){
					if(activity.mOnPageChangeListener != null ){
						activity.mOnPageChangeListener.onPageSelected(0);
					}
				}
				break;
			default:
				break;
			}
		}
	}
