/*
 * Pages through a fixed list of views, using each view itself as its page key. Views are attached
 * in instantiateItem and detached in destroyItem, and no adapter state is saved or restored.
 */
package com.galmeto.meshow.main.liveroom;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ViewListPagerAdapter extends PagerAdapter {
    public List views;
    final StarLevelActivity activity;

	public ViewListPagerAdapter(StarLevelActivity activity, List views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(((View)(views.get(position))));
	}

	@Override
	public final void finishUpdate(View container) {
	}

	@Override
	public final int getCount() {
		return views.size();
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(((View)(views.get(position))), 0);
		// Returns the view itself, so isViewFromObject can match the page by identity.
		return views.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object ? true : false;
	}

	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public final Parcelable saveState() {
		// Null means no adapter state is kept across saves and restores.
		return null;
	}

	@Override
	public final void startUpdate(View container) {
	}
}
