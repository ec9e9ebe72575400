/*
 * Tracks the phone field of ApplyLiveActivity. After each edit it stores the length in
 * mPhoneLenght, sets isCellPhoneOk for non-empty text, and asks ApplyLiveHandler to recompute the
 * submit button with message 10.
 */
package com.galmeto.meshow.main;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneTextWatcher implements TextWatcher
{
	final ApplyLiveActivity activity;

	PhoneTextWatcher(ApplyLiveActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		activity.mPhoneLenght = s.toString().length();
		// No format check is made; any non-empty text passes.
		if(activity.mPhoneLenght > 0)
		{
			activity.isCellPhoneOk = true;
		}
		else
		{
			activity.isCellPhoneOk = false;
		}
		activity.mHandler.sendEmptyMessage(10);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
