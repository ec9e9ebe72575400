/*
 * Tracks the identity field of ApplyLiveActivity. After each edit it stores the text length, sets
 * isIdentityOk when the field is non-empty, and sends message 10 so ApplyLiveHandler re-checks
 * whether submit can be enabled.
 */
package com.galmeto.meshow.main;

import android.text.Editable;
import android.text.TextWatcher;

final class IdTextWatcher implements TextWatcher
{
	final ApplyLiveActivity activity;

	IdTextWatcher(ApplyLiveActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		activity.mIdLength = s.toString().length();
		// Only emptiness is checked, so a single character already counts as valid.
		if(activity.mIdLength > 0)
		{
			activity.isIdentityOk = true;
		}
		else
		{
			activity.isIdentityOk = false;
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
