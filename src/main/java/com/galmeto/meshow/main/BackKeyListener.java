/*
 * Handles keys on the password dialog. While login is forced, the back key must be released twice
 * within two seconds to quit the app.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final PasswordSetDialog passwordDialog;

	BackKeyListener(PasswordSetDialog passwordDialog) {
		this.passwordDialog = passwordDialog;
	}

	@Override
	public boolean onKey(
			DialogInterface dialog,
			int keyCode,
			KeyEvent event) {
		if (UserManager.getInstance().isForceLogin() && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (!UserManager.getInstance().isForceLogin()) {
				return true;
			} else {
				long currentTime = System.currentTimeMillis();
				// Example: a release at t=10000 shows the toast and stores 10000. A second release
				// at t=11500 (gap 1500, under 2000) exits. One at t=12500 instead shows the toast
				// again and restarts the window.
				if (currentTime - passwordDialog.lastBackTime >= 2000) {
					MeshowUtil.showToast(passwordDialog.context, passwordDialog.context.getString(R.string.quit_again_toast));
					passwordDialog.lastBackTime = currentTime;
					return true;
				} else {
					passwordDialog.dismissDialog();
					MeshowApp.onAppExit();
					// Message 2 goes to PasswordDialogHandler, which kills this process 200 ms
					// later, after the dialog is dismissed and onAppExit has run.
					passwordDialog.handler.sendEmptyMessageDelayed(2, 200);
					return false;
				}
			}
		}
		// Other keys, key-down events and the non-forced case are reported as unhandled.
		return false;
	}
}
