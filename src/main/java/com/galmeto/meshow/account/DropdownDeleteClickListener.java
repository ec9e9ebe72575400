/*
 * Delete-button handler for one dropdown row: it asks UserLogin to build its deletion dialog for
 * the row's position in userNameList.
 */
package com.galmeto.meshow.account;

import android.view.View;

final class DropdownDeleteClickListener implements View.OnClickListener {
	final AccountDropdownAdapter adapter;
	final int position;

	DropdownDeleteClickListener(AccountDropdownAdapter accountDropdownAdapter,
			int position) {
		adapter = accountDropdownAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// An empty userNameList produces no dialog.
		if (adapter.login.userNameList.size() > 0) {
			adapter.login.buildDialoge(adapter.login.userNameList, position);
		}
	}
}
