/*
 * Keeps the account field at most 16 characters by deleting the character just typed past that
 * limit. It also enables the register button only while the account has 3 to 16 characters and the
 * password 6 to 16. onTextChanged stores the changed text and afterTextChanged, which runs next,
 * reads it.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;

final class AccountTextWatcher implements TextWatcher
{
    AccountTextWatcher(UserRegister owner)
    {
	super();
	this.register = owner;
    }

    @Override
    public final void afterTextChanged(Editable text)
    {
	this.selectionStart = this.register.mAccountEditText.getSelectionStart();
	selectionEnd = this.register.mAccountEditText.getSelectionEnd();
	// previousText is the text handed to onTextChanged, so its length is the length after the
	// edit. Typing a 17th character with the cursor at 17 deletes the range 16 to 17, which is
	// that character, then puts the cursor back.
	if (previousText != null && previousText.length() > 0 && previousText.length() > 16)
	{
	    text.delete(selectionStart - 1, selectionEnd);
	    int tempSelection = selectionStart;
	    this.register.mAccountEditText.setText(text);
	    this.register.mAccountEditText.setSelection(tempSelection);
	}
	// The button state is worked out again after every edit, whether or not a character was cut.
	if(this.register.mAccountEditText.getText().toString().length() < 3
		|| this.register.mPasswordEditText.getText().toString().length() < 6
		|| this.register.mAccountEditText.getText().toString().length() > 16
		|| this.register.mPasswordEditText.getText().toString().length() > 16)
	    this.register.mRegisterButton.setEnabled(false);
	else this.register.mRegisterButton.setEnabled(true);
    }

    @Override
    public final void beforeTextChanged(CharSequence cs, int start, int count, int after)
    {}

    @Override
    public final void onTextChanged(CharSequence cs, int start, int before, int count)
    {
	previousText = cs;
    }

    private CharSequence previousText;
    private int selectionStart, selectionEnd;
    final UserRegister register;

    
}
