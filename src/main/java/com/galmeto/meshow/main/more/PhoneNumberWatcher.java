/*
 * Keeps BindActivity's phone field to at most 11 digits and enables deleteBtn only at exactly 11
 * characters. Each over-long or non-digit edit is undone by deleting the character before the
 * cursor and writing the text back with the cursor restored.
 */
package com.galmeto.meshow.main.more;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

final class PhoneNumberWatcher implements TextWatcher {
	final BindActivity activity;

	PhoneNumberWatcher(BindActivity activity) {this.activity = activity;}

	private CharSequence lastText;

	private int selectionStart, selectionEnd;

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		lastText = s;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// 判断 edittext 输入数量
		selectionStart = activity.phoneEditText.getSelectionStart();
		selectionEnd = activity.phoneEditText.getSelectionEnd();
		// With twelve or more characters, the character before the cursor is dropped, so a 12th
		// digit typed at position 12 removes the range from 11 to 12.
		if (lastText.length() > 11) {
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionStart;
			// setText runs this watcher again, so the shortened text goes through the length and
			// digit checks once more.
			activity.phoneEditText.setText(s);
			activity.phoneEditText.setSelection(tempSelection);
		} else if (lastText.length() == 11) {
			activity.deleteBtn.setEnabled(true);
			// For example, "13a" fails the digit test and loses the character before the cursor,
			// the "a".
			if (!isDigitsOnly(s.toString()) && s.length() > 0) {
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				activity.phoneEditText.setText(s);
				activity.phoneEditText.setSelection(tempSelection);
			}
		} else {
			// Below 11 characters, the button stays disabled, including for an empty field.
			activity.deleteBtn.setEnabled(false);
			if (!isDigitsOnly(s.toString()) && s.length() > 0) {
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				activity.phoneEditText.setText(s);
				activity.phoneEditText.setSelection(tempSelection);
			}
		}
	}

	private static boolean isDigitsOnly(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		// The pattern also matches an empty string, and a new Pattern is compiled on each call.
		return pattern.matcher(str).matches();
	}
}
