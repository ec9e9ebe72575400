/*
 * Watches the login account field. After each change it enables the login button only when both
 * account and password are filled, requiring exactly 11 account characters when loginType is -4.
 * It then clears the password and marks the input as changed. afterTextChanged also caps a phone
 * account at 11 characters and shows or hides the clear-account button.
 */
package com.galmeto.meshow.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galmeto.meshow.util.LogUtil;

final class LoginAccountWatcher implements TextWatcher {
	final UserLogin login;

	LoginAccountWatcher(UserLogin userLogin) {
		this.login = userLogin;
	}

	/**
	 * Set in onTextChanged and read in afterTextChanged, which the framework calls afterwards for
	 * the same edit.
	 */
	private CharSequence text;  
	private int selectionStart;  
	private int selectionEnd;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		LogUtil.logDebug("TAG", "[TextWatcher][onTextChanged]" + s);
		text = s;
		// -4: login via phone number, which must have 11 digits
		if (login.loginType == -4) {
			if(login.mAccountEdit.getText().length() == 11 && login.mPwdEdit.getText().length() > 0){
				login.loginBtn.setEnabled(true);
			}else{
				login.loginBtn.setEnabled(false);
			}
		}else {
			if(login.mAccountEdit.getText().length() > 0 && login.mPwdEdit.getText().length() > 0 ){
				login.loginBtn.setEnabled(true);
			}else{
				login.loginBtn.setEnabled(false);
			}
		}
		// Every account edit empties the password field, so a typed or placeholder password never
		// carries over to a different account.
		login.mPwdEdit.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		login.isChange = true;
		/** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
		if (login.loginType == -4) {
			selectionStart = login.mAccountEdit.getSelectionStart();
			selectionEnd = login.mAccountEdit.getSelectionEnd();
			if (text.length() > 11) {
				// Removes the range from one before the selection start to the selection end,
				// which is the character just typed at the cursor. It then writes the shortened
				// text back.
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				login.mAccountEdit.setText(s);
				login.mAccountEdit.setSelection(tempSelection);
			}
		}
		if (login.mAccountEdit.getText().length() <= 0) {
			login.deleteUserNameBtn.setVisibility(View.GONE);
		} else {
			if (login.mAccountEdit.hasFocus()) {
				login.deleteUserNameBtn.setVisibility(View.VISIBLE);
			}
			if (login.dropdownBtn.getVisibility() == View.GONE) {
				// When the dropdown button is hidden, the clear button takes the layout params
				// held in login.params.
				login.deleteUserNameBtn.setLayoutParams(login.params);
			}
		}
	}

}
