/*
 * Moves the cursor image under the tab of the chosen register page and switches the tab colors and
 * the input focus to that page. Pages 0 (phone) and 1 (account) are handled.
 */
package com.galmeto.meshow.account;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.galmeto.talk.R;

public final class RegisterPageChangeListener implements ViewPager.OnPageChangeListener
{
    public RegisterPageChangeListener(UserRegister owner)
    {
	super();
	this.register = owner;
	// This is fixed at construction, so UserRegister must set the offset and image width before
	// this runs. An offset of 30 and a width of 60 give 120.
	this.pageWidth = this.register.miXAnimationOffset * 2 + this.register.miAnimationImageWidth;
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {}

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {}

    @Override
    public final void onPageSelected(int selectedPage)
    {
	// Selecting the page already shown changes nothing and starts no animation.
	if (selectedPage == this.register.miCurrentIndex) return;

	Animation animation = null;
	switch (selectedPage)
	{
	case 0:
	    // Slides the cursor from pageWidth back to x 0.
	    animation = new TranslateAnimation(this.pageWidth, 0.0f, 0.0f, 0.0f);
	    this.register.mPhoneRegisterTextView.setTextColor(this.register.getResources().getColor(R.color.kk_color_0fbd91));
	    this.register.mUserRegisterTextView.setTextColor(this.register.getResources().getColor(R.color.kk_app_color_dark_gray));

	    this.register.mPhoneNumberEditText.requestFocus();
	    break;

	case 1:
	    this.register.mAccountEditText.requestFocus();

	    // Slides the cursor from the offset to pageWidth.
	    animation = new TranslateAnimation(this.register.miXAnimationOffset, this.pageWidth, 0.0f, 0.0f);
	    this.register.mPhoneRegisterTextView.setTextColor(this.register.getResources().getColor(R.color.kk_app_color_dark_gray));
	    this.register.mUserRegisterTextView.setTextColor(this.register.getResources().getColor(R.color.kk_color_0fbd91));

	    break;
	}
	// The index is updated before the animation starts, so a repeat selection of this page returns
	// early.
	this.register.miCurrentIndex = selectedPage;
	// Fill-after keeps the cursor where its 300 ms move ends instead of snapping back.
	animation.setFillAfter(true);
	animation.setDuration(300);
	this.register.mCursorImageView.startAnimation(animation);
    }

    final UserRegister register;
    int pageWidth;

    
}
