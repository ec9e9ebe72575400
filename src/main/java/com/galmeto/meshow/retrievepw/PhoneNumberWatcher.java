/*
 * Limits the phone field of ForgotPassWordActivity to 11 characters and enables the next button
 * only at exactly 11. onTextChanged keeps the current text. afterTextChanged checks its length and
 * removes the character before the cursor when the limit is passed or a non-digit is present.
 */
package com.galmeto.meshow.retrievepw;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

final class PhoneNumberWatcher implements TextWatcher {
	final ForgotPassWordActivity activity;
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;

    PhoneNumberWatcher(ForgotPassWordActivity activity)
    {
    	this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        selectionStart = activity.phoneNum.getSelectionStart();
        selectionEnd = activity.phoneNum.getSelectionEnd();

        // Example: a 12th digit typed at the end leaves the cursor at 12, so delete(11, 12)
        // removes it; setText then runs this watcher again on the 11-character text, which enables
        // the button.
        if (lastText.length() > 11) {
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            activity.phoneNum.setText(s);
            activity.phoneNum.setSelection(tempSelection);
        } else if (lastText.length() == 11) {
            activity.nextBtn.setEnabled(true);

            // At 11 characters the button is enabled before the digit check; a non-digit is then
            // removed, and setText runs this watcher again on 10 characters, which disables the
            // button.
            if (!isDigitsOnly(s.toString()) && s.length() > 0) {
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                activity.phoneNum.setText(s);
                activity.phoneNum.setSelection(tempSelection);
            }
        } else {
        	activity.nextBtn.setEnabled(false);
            if (!isDigitsOnly(s.toString()) && s.length() > 0) {
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                activity.phoneNum.setText(s);
                activity.phoneNum.setSelection(tempSelection);
            }
        }
    }

    /**
     * The pattern also matches an empty string, because [0-9]* allows zero digits; the callers
     * therefore test length > 0 as well.
     */
    private static boolean isDigitsOnly(String str)
    {
        return Pattern.compile("[0-9]*").matcher(str).matches();
    }
}
