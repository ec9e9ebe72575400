/*
 * Handles logout results posted to SettingActivity: on success or failure it closes the progress
 * dialog if it is shown, then calls onLogout or showRetryLogoutDlg.
 */
package com.galmeto.meshow.main.more;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class SettingMessageHandler extends Handler {
	final SettingActivity activity;

	SettingMessageHandler(SettingActivity activity) {this.activity = activity;}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == SettingActivity.MESSAGE_LOGOUT_SUCCESS) {
			// mProgressDialog may be null or already closed, so it is dismissed only when present
			// and showing.
			if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
				activity.mProgressDialog.dismiss();
			}
			activity.onLogout();
		} else if (msg.what == SettingActivity.MESSAGE_LOGOUT_FAILED) {
			if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
				activity.mProgressDialog.dismiss();
			}
			activity.showRetryLogoutDlg();
		} else if (msg.what == 7033) {
			MeshowUtil.showToast(activity, R.string.chat_push_set_failed);
		} else if (msg.what == 7035) {
			MeshowUtil.showToast(activity, R.string.chat_xmpp_init_failed);
		}
		super.handleMessage(msg);
	}
}
