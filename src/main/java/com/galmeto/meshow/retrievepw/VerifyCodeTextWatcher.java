/*
 * Keeps the verification code field to at most six ASCII digits and enables the activity's next
 * button only when exactly six characters are present. onTextChanged saves the new text, and
 * afterTextChanged then reads the cursor, deletes the character just before it when the text is
 * too long or holds a non-digit, and writes the result back into the field.
 */
package com.galmeto.meshow.retrievepw;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

final class VerifyCodeTextWatcher implements TextWatcher {
	final VerifyCodeActivity activity;
	/**
	 * Latest text from onTextChanged; afterTextChanged reads its length, so that callback must
	 * have run first.
	 */
	private CharSequence text;
	private int selectionStart;
	private int selectionEnd;
	
	VerifyCodeTextWatcher(VerifyCodeActivity verifyCodeActivity) {
		activity = verifyCodeActivity;
	}


	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		text = s;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public final void afterTextChanged(Editable s) {
		selectionStart = activity.verifyCode.getSelectionStart();
		selectionEnd = activity.verifyCode.getSelectionEnd();
		// Example: a seventh character typed after "123456" makes the length 7, so the character
		// before the cursor is removed.
		if (text.length() > 6) {
			// 输入验证码大于六个字符，截取
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionStart;
			activity.verifyCode.setText(s);
			activity.verifyCode.setSelection(tempSelection);
		} else if (text.length() == 6) {
			// 输入六位数字，下一步按钮亮
			activity.nextBtn.setEnabled(true);
			if (!isDigitsOnly(s.toString()) && s.length() > 0) {
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				activity.verifyCode.setText(s);
				activity.verifyCode.setSelection(tempSelection);
			}
		} else {
			// 输入不足六位数字，下一步按钮暗
			activity.nextBtn.setEnabled(false);
			if (!isDigitsOnly(s.toString()) && s.length() > 0) {
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				activity.verifyCode.setText(s);
				activity.verifyCode.setSelection(tempSelection);
			}
		}
	}

	/**
	 * Matches only 0-9 and also matches the empty string, so an empty field passes as digits.
	 */
	private static boolean isDigitsOnly(String str) {
		return Pattern.compile("[0-9]*").matcher(str).matches();
	}
}
