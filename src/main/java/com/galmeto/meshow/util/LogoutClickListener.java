/*
 * Dialog button listener that clears the user profile, starts a safe login with the stored token,
 * then posts message type 2036 on MessageBus.
 */
package com.galmeto.meshow.util;

import android.content.DialogInterface;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.LoginHelper;

final class LogoutClickListener implements DialogInterface.OnClickListener {

	public final void onClick(DialogInterface dialog, int which) {
		UserManager.getInstance().setUserProfile(null);
		LoginHelper.getInstance().loginSafe(
				UserManager.getInstance().getSafeLoginToken());
		// 广播
		MessageBus.getInstance().sendMessage(
				new AppMessage(2036, 0, 0, null, null, null));
	}
}
