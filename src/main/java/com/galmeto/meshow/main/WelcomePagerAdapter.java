/*
 * PagerAdapter over WelcomeActivity.mViewList. Each page is the prebuilt View at its index:
 * instantiateItem adds it to the ViewPager and returns the View itself as the page key, and
 * destroyItem removes it again. The remaining overrides only call the superclass.
 */
package com.galmeto.meshow.main;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

final class WelcomePagerAdapter extends PagerAdapter
{
	final WelcomeActivity activity;

	WelcomePagerAdapter(WelcomeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final int getCount()
	{
		// The page count follows the size of mViewList at the time of each call.
		return activity.mViewList.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object)
	{
		// Because instantiateItem returns the view itself as the key, an identity comparison is
		// enough.
		return view == object;
	}
	
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object)
	{
		((ViewPager)container).removeView(activity.mViewList.get(position));
	}

	@Override
	public final void finishUpdate(ViewGroup container)
	{
		super.finishUpdate(container);
	}

	@Override
	public final int getItemPosition(Object object)
	{
		// The inherited result treats every page as unchanged, so notifyDataSetChanged does not
		// recreate pages that are already shown.
		return super.getItemPosition(object);
	}

	@Override
	public final CharSequence getPageTitle(int position)
	{
		return super.getPageTitle(position);
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position)
	{
		((ViewPager) container).addView(activity.mViewList.get(position));
		return activity.mViewList.get(position);
	}
}
