/*
 * Drives the welcome pager's indicator and its exit. It remembers the latest scroll state and
 * calls inClick when the user drags while already on the last page. It also highlights the
 * indicator image that matches the selected page.
 */
package com.galmeto.meshow.main;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.galmeto.meshow.util.LogUtil;
import com.galmeto.talk.R;

final class WelcomePageChangeListener implements OnPageChangeListener
{
	private int scrollState;
	
	final WelcomeActivity activity;

	WelcomePageChangeListener(WelcomeActivity activity)
	{
		this.activity = activity;
	}

	public final void onPageScrollStateChanged(int state)
	{
		scrollState = state;
	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// Three conditions must all hold: the scrolled position is the last page, the current item
		// is the last page, and a drag is in progress. For example, with 3 views, dragging while
		// on page 2 calls inClick.
		if (position == activity.mViewList.size() - 1 && activity.mViewPager.getCurrentItem() == activity.mViewList.size() - 1 && scrollState == ViewPager.SCROLL_STATE_DRAGGING)
			{
				LogUtil.logDebug(WelcomeActivity.TAG, "aaaonPageScrolled");
				activity.inClick(null);
			}
	}

	@Override
	public final void onPageSelected(int curPosition)
	{
		// Every indicator gets the normal image except the one at the selected index. A position
		// beyond the array length leaves all indicators unselected.
		for (int i = 0; i < activity.mIndexTextArray.length; i++)
		{
			if (curPosition != i)
			{
				activity.mIndexTextArray[i].setImageResource(R.drawable.kk_introduce_radio);
			}
			else
			{
				activity.mIndexTextArray[curPosition].setImageResource(R.drawable.kk_introduce_radio_sel);
			}
		}
	}
}
