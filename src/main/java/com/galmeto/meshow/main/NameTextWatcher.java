/*
 * Tracks the name field of ApplyLiveActivity. After each edit it stores the length, marks the name
 * valid when it is non-empty, and sends message 10 so the submit button state is recomputed.
 */
package com.galmeto.meshow.main;

import android.text.Editable;
import android.text.TextWatcher;

final class NameTextWatcher implements TextWatcher
{
	final ApplyLiveActivity activity;

	NameTextWatcher(ApplyLiveActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		activity.mNameLength = s.toString().length();
		// Any length above zero sets isNameOk; clearing the field resets it.
		if(activity.mNameLength > 0)
		{
			activity.isNameOk = true;
		}
		else
		{
			activity.isNameOk = false;
		}
		activity.mHandler.sendEmptyMessage(10);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int before, int after)
	{
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
