/*
 * When its tab is clicked, switches the register pager to the page index given at construction.
 */
package com.galmeto.meshow.account;

import android.view.View;

public final class RegisterTabClickListener implements View.OnClickListener
{
    public RegisterTabClickListener(UserRegister register, int index)
    {
	super();
	this.register = register;
	this.pageIndex = 0;
	this.pageIndex = index;
    }

    @Override
    public final void onClick(View view)
    {
	this.register.mRegisterViewPager.setCurrentItem(this.pageIndex);
    }

    private int pageIndex;
    final UserRegister register;

    
}
