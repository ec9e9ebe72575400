/*
 * Handles a tap on a dropdown row. It copies that account into the login field, fills a password
 * placeholder when the first row has a stored token, sets the login type and closes the popup.
 */
package com.galmeto.meshow.account;

import android.text.InputType;
import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.talk.R;

final class DropdownItemClickListener implements View.OnClickListener {
	final AccountDropdownAdapter adapter;
	final int position;

	DropdownItemClickListener(AccountDropdownAdapter accountDropdownAdapter,
			int position) {
		adapter = accountDropdownAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.login.mAccountEdit.setText(adapter.login.userNameList
				.get(position));
		// only the most recent account keeps its saved token
		if (position == 0) {
			// getTokenByAccount returns "" when no row matches and null when no database opens.
			// Both cases leave the password field untouched.
			adapter.login.savedToken = adapter.login.dbHelper.getTokenByAccount(adapter.login.userNameList
					.get(position));
			if (adapter.login.savedToken != null
					&& !adapter.login.savedToken.equalsIgnoreCase("")) {
				// If LoginAccountWatcher is attached to mAccountEdit, the setText above has
				// already run it, which clears the password and sets isChange to true. These lines
				// come after it and overwrite both.
				adapter.login.mPwdEdit.setText("************");
				adapter.login.isCheckedNew = true;
				adapter.login.isChange = false;
				adapter.login.showPasswordBtn.setVisibility(View.GONE);
				adapter.login.showPasswordBtn.setBackgroundResource(R.drawable.kk_merger_enroll_show_btn);
				adapter.login.mPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		} else {
			adapter.login.mPwdEdit.setText("");
		}
		UserManager.getInstance().setLoginType(adapter.login.loginType);
		// The popup is closed only when one exists. Nulling popView lets later checks see it as
		// gone.
		if (adapter.login.popView != null) {
			if (adapter.login.dropdownBtn != null) {
				adapter.login.dropdownBtn
						.setImageResource(R.drawable.kk_active_arrow_down);
			}
			adapter.login.isShow = false;
			adapter.login.popView.dismiss();
			adapter.login.popView = null;
		}
	}
}
