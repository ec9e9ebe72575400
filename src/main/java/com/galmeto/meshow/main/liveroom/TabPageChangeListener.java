/*
 * Reacts to the four-tab pager changing page. It resets all four tab labels to gray and highlights
 * the new tab in green. It then reports a statistics event for that tab and slides the cursor
 * image from the old tab's x offset to the new one. The offsets for tabs 0 to 3 are
 * miXAnimationOffset, miOne, miTwo and miThree. miCurrentIndex records the last selected tab and
 * must match the pager's starting page.
 */
package com.galmeto.meshow.main.liveroom;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.galmeto.meshow.util.StatHelper;
import com.galmeto.talk.R;

public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final StarLevelActivity activity;

	public TabPageChangeListener(StarLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		Animation animation = null;
		// Selecting the tab that is already current does nothing, so the cursor is never animated
		// in place.
		if(position != activity.miCurrentIndex) {
			// All four labels go gray first, so only the branch below turns one green.
			activity.mTextView_cg.setTextColor(activity.getResources().getColor(R.color.kk_room_text_gray));
			activity.mTextView_hg.setTextColor(activity.getResources().getColor(R.color.kk_room_text_gray));
			activity.mTextView_jz.setTextColor(activity.getResources().getColor(R.color.kk_room_text_gray));
			activity.mTextView_hx.setTextColor(activity.getResources().getColor(R.color.kk_room_text_gray));
			switch(position) {
			case 0: {
				if(activity.miCurrentIndex == 1) {
					// Going from tab 1 back to tab 0 slides the cursor from miOne to
					// miXAnimationOffset; the y values stay 0.
					animation = new TranslateAnimation(activity.miOne, activity.miXAnimationOffset, 0f, 0f);
				}
				else if(activity.miCurrentIndex == 2) {
					animation = new TranslateAnimation(activity.miTwo, activity.miXAnimationOffset, 0f, 0f);
				}
				else if(activity.miCurrentIndex == 3) {
					animation = new TranslateAnimation(activity.miThree, activity.miXAnimationOffset, 0f, 0f);
				}

				activity.mTextView_cg.setTextColor(activity.getResources().getColor(R.color.kk_standard_green));
				StatHelper.reportEvent(StatHelper.STAR_LEVEL_PAGE, StatHelper.STAR_LEVEL_TAB_CG);
				break;
			}
			case 1: {
				if(activity.miCurrentIndex == 0) {
					// Going from tab 0 to tab 1 slides from miXAnimationOffset to miOne. Every
					// case follows this pattern: from the old tab's offset to the new tab's
					// offset.
					animation = new TranslateAnimation(activity.miXAnimationOffset, activity.miOne, 0f, 0f);
				}
				else if(activity.miCurrentIndex == 2) {
					animation = new TranslateAnimation(activity.miTwo, activity.miOne, 0f, 0f);
				}
				else if(activity.miCurrentIndex == 3) {
					animation = new TranslateAnimation(activity.miThree, activity.miOne, 0f, 0f);
				}

				activity.mTextView_hg.setTextColor(activity.getResources().getColor(R.color.kk_standard_green));
				StatHelper.reportEvent(StatHelper.STAR_LEVEL_PAGE, StatHelper.STAR_LEVEL_TAB_HG);
				break;
			}
			case 2: {
				if(activity.miCurrentIndex == 0) {
					animation = new TranslateAnimation(activity.miXAnimationOffset, activity.miTwo, 0f, 0f);
				}
				else if(activity.miCurrentIndex == 1) {
					animation = new TranslateAnimation(activity.miOne, activity.miTwo, 0f, 0f);
				}
				else if(activity.miCurrentIndex == 3) {
					animation = new TranslateAnimation(activity.miThree, activity.miTwo, 0f, 0f);
				}

				activity.mTextView_jz.setTextColor(activity.getResources().getColor(R.color.kk_standard_green));
				StatHelper.reportEvent(StatHelper.STAR_LEVEL_PAGE, StatHelper.STAR_LEVEL_TAB_JZ);
				break;
			}
			case 3: {
				if(activity.miCurrentIndex == 0) {
					animation = new TranslateAnimation(activity.miXAnimationOffset, activity.miThree, 0f, 0f);
				}
				else if(activity.miCurrentIndex == 1) {
					animation = new TranslateAnimation(activity.miOne, activity.miThree, 0f, 0f);
				}
				else if(activity.miCurrentIndex == 2) {
					animation = new TranslateAnimation(activity.miTwo, activity.miThree, 0f, 0f);
				}

				activity.mTextView_hx.setTextColor(activity.getResources().getColor(R.color.kk_standard_green));
				StatHelper.reportEvent(StatHelper.STAR_LEVEL_PAGE, StatHelper.STAR_LEVEL_TAB_HX);
				break;
			}
			}

			// Updated before the animation starts, so the next selection slides from this tab's
			// offset.
			activity.miCurrentIndex = position;
			// fillAfter keeps the cursor drawn at the destination after the 300 ms slide, since a
			// TranslateAnimation does not move the view itself.
			animation.setFillAfter(true);
			animation.setDuration(300);
			activity.mCursorImageView.startAnimation(animation);
		}
	}
}
