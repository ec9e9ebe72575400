/*
 * Toggles whether the password shows. It flips mShowPassWord, swaps the button's show or hide
 * image, calls reflashPwdInput on the register screen and puts the cursor after the last password
 * character.
 */
package com.galmeto.meshow.account;

import android.view.View;

import com.galmeto.meshow.util.LogUtil;
import com.galmeto.talk.R;

final class PasswordToggleListener implements View.OnClickListener
{
    PasswordToggleListener(UserRegister owner)
    {
	super();
	this.register = owner;
    }

    @Override
    public final void onClick(View view)
    {
	if (this.register.mShowPassWord)
	{
	    this.register.mShowPassWord = false;
	    this.register.mShowPassWordButton.setBackgroundResource(R.drawable.kk_enroll_hide_btn);
	}
	else
	{
	    this.register.mShowPassWord = true;
	    this.register.mShowPassWordButton.setBackgroundResource(R.drawable.kk_enroll_show_btn);
	}
	this.register.reflashPwdInput();
	if (this.register.mPasswordEditText.getText() != null)
	{
	    LogUtil.logDebug(UserRegister.TAG, "setSelection  1> " + this.register.mPasswordEditText.getText().length());
	    // Keeps the cursor at the end after the toggle; for a 6-character password that is
	    // position 6.
	    this.register.mPasswordEditText.setSelection(this.register.mPasswordEditText.getText().length());
	}
	// The delete-account button hides while the password field has focus.
	if (this.register.mPasswordEditText.hasFocus()) this.register.mDeleteAccountButton.setVisibility(View.GONE);
    }

    final UserRegister register;
}
