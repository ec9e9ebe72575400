/*
 * Handles submit in PasswordSetDialog: it checks network and login, validates the typed password,
 * then sends the update request and shows the loading state.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class SubmitClickListener implements View.OnClickListener {
	final PasswordSetDialog passwordDialog;

	SubmitClickListener(PasswordSetDialog passwordDialog) {
		this.passwordDialog = passwordDialog;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View view) {
		String pwd = passwordDialog.passwordEdit.getText().toString();
		// Checks run in order, and each failure shows a toast and stops. Network type 0 counts as
		// no connection, then a missing current user is checked. The request is sent only when
		// rejectSimpleInput returns true.
		if (MeshowUtil.getNetworkType(passwordDialog.context) == 0) {
			MeshowUtil.showToast(passwordDialog.context, R.string.kk_error_no_network);
		} else if (UserManager.getInstance().getCurrentUser() == null) {
			MeshowUtil.showToast(passwordDialog.context, R.string.kk_login_not_yet);
		} else if (MeshowUtil.rejectSimpleInput(pwd, passwordDialog.context)) {
			HttpManager.getInstance().requestUpdatePassword(pwd);
			// Form parts are set INVISIBLE rather than GONE, so they keep their layout space while
			// the loading view shows. showForm() restores them.
			passwordDialog.loadingView.setVisibility(View.VISIBLE);
			passwordDialog.backView.setVisibility(View.INVISIBLE);
			passwordDialog.btnLayout.setVisibility(View.INVISIBLE);
			if (passwordDialog.rootView != null) {
				MeshowUtil.hideKeyboard(passwordDialog.context, passwordDialog.passwordEdit);
			}
		}
	}
}
