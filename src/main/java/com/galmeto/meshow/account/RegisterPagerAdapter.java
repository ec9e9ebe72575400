/*
 * Serves a fixed list of views as ViewPager pages. Each view is its own page key: it is added to
 * the pager when shown and removed by position when dropped.
 */
package com.galmeto.meshow.account;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class RegisterPagerAdapter extends PagerAdapter
{
    public RegisterPagerAdapter(UserRegister owner, List list)
    {
	super();
	this.register = owner;
	this.pageViews = list;
    }

    @Override
    public final void destroyItem(View view, int index, Object object)
    {
	((ViewPager)view).removeView((View)this.pageViews.get(index));
    }

    @Override
    public final void finishUpdate(View view)
    {}

    @Override
    public final int getCount()
    {
	// Reads the list size on every call.
	return this.pageViews.size();
    }

    @Override
    public final Object instantiateItem(View view, int index)
    {
	((ViewPager)view).addView((View)this.pageViews.get(index), 0);
	// Returns the view itself as the key, which is why isViewFromObject can compare by identity.
	return this.pageViews.get(index);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
	return view == object;
    }

    @Override
    public final void restoreState(Parcelable parcelable, ClassLoader classLoader)
    {}

    @Override
    public final Parcelable saveState()
    {
	// Returns null, so no page state is saved and restoreState has nothing to read.
	return null;
    }

    @Override
    public final void startUpdate(View view)
    {}

    public List pageViews;
    final UserRegister register;

    
}
