/*
 * Watches the registration password field. Input past 16 characters is cut back by removing the
 * character just typed. The register button is then enabled only when the account is 3 to 16
 * characters and the password 6 to 16. onTextChanged stores the new text for afterTextChanged,
 * which the framework calls next for the same edit.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.galmeto.meshow.util.LogUtil;

final class RegisterPasswordWatcher implements TextWatcher {
    final UserRegister register;

    RegisterPasswordWatcher(UserRegister userRegister) {
        register = userRegister;
    }

    private CharSequence temp;
    private int editStart;// 光标开始位置
    private int editEnd;// 光标结束位置

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        temp = s;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        editStart = register.mPasswordEditText.getSelectionStart();
        editEnd = register.mPasswordEditText.getSelectionEnd();
        LogUtil.logDebug(UserRegister.TAG, "editStart > " + editStart + " | editEnd " + editEnd);

        if (temp != null && temp.length() > 0) {
            if (temp.length() > 16) {
                // Removes the range from one before the selection start to the selection end, then
                // writes the text back and restores the cursor.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                register.mPasswordEditText.setText(s);
                LogUtil.logDebug(UserRegister.TAG, "setSelection > " + tempSelection);
                register.mPasswordEditText.setSelection(tempSelection);
            }
        }
        // Example: account "abc" with password "123456" enables the button, while a 2-character
        // account or a 5-character password disables it.
        if (register.mAccountEditText.getText().toString().length() >= 3
                && register.mPasswordEditText.getText().toString().length() >= 6
                && register.mAccountEditText.getText().toString().length() <= 16
                && register.mPasswordEditText.getText().toString().length() <= 16) {
            register.mRegisterButton.setEnabled(true);
        } else {
            register.mRegisterButton.setEnabled(false);
        }
    }
}
