package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;


/**
 * Caps the post text at 140 characters and keeps the counter label in step with it.
 */
final class TextLengthWatcher implements TextWatcher {
	int changeStart;
	int changeCount;
	final UserDynamicNewMV activity;

	TextLengthWatcher(UserDynamicNewMV activity)
	{
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable)
	{
		// The label shows the raw length, so it can read over 140 until the cut below resets it.
		this.activity.prompt.setText(" " + editable.toString().length() + "/140 ");
		if (editable.toString().length() > 140)
		{
			// Keeps the pre-edit text and only the part of the inserted text that still fits, at the
			// place it was inserted. For example, 138 old chars plus a 5-char paste keeps 2, giving
			// 140. The resulting re-entry sees exactly 140 and stops.
			String text = editable.toString();
			int keepEnd = this.changeStart + this.changeCount - (text.length() - 140);
			this.activity.context.setText(text.substring(0, keepEnd) + text.substring(this.changeStart + this.changeCount));
			this.activity.prompt.setText(" 140/140 ");
			// Puts the cursor after the last kept character.
			this.activity.context.setSelection(keepEnd);
			Toast.makeText(this.activity, R.string.textLengthLimit, Toast.LENGTH_SHORT).show();
		}
	}

	public final void beforeTextChanged(CharSequence text, int start, int count, int after)
	{ }

	public final void onTextChanged(CharSequence text, int start, int before, int count)
	{
		this.changeStart = start;
		this.changeCount = count;
	}
}
