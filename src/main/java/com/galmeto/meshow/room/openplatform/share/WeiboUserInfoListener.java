/*
 * Handles the Weibo profile reply for a WeiboShareAccount: it posts message 10097, parses the
 * user, stores the name and sends the bind. Failures either toast share-failed when the account
 * comes from an activity or go to the MessageBus with -1 codes and the error text.
 */
package com.galmeto.meshow.room.openplatform.share;

import com.galmeto.meshow.R;

import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.User;

final class WeiboUserInfoListener implements RequestListener {

	WeiboUserInfoListener(WeiboShareAccount shareAccount) {
		account = shareAccount;
	}

	@Override
	public final void onComplete(String response) {
		try {

			LogUtil.logInfo(WeiboShareAccount.TAG, "onComplete==>" + response);
			
			// 10097 is posted before parsing, so it goes out even if parsing then throws or
			// returns null.
			MessageBus.getInstance().sendMessage(
					new AppMessage(10097, 0, 0, null, null, null));

			User user = User.parse(response);
			// A null parse result ends here with no bind and no error message.
			if (user != null) {
				account.nickname = user.name;
				account.reportNickname();
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			if (account.fromActivity) {
				MeshowUtil.showToast(account.context, R.string.share_failed);
			} else {
				MessageBus
						.getInstance()
						.sendMessage(
								new AppMessage(
										10001015,
										-1, -1, e.getMessage(), null, null));
			}

		}
	}

	@Override
	public final void onWeiboException(WeiboException e) {
		LogUtil.logError(WeiboShareAccount.TAG, "IOException e=" + e.toString());
		
		if (account.fromActivity) {
			MeshowUtil.showToast(account.context, R.string.share_failed);
		} else {
			MessageBus.getInstance().sendMessage(
					new AppMessage(10097, -1,
							-1, e.getMessage(), null, null));
		}
	}

	final WeiboShareAccount account;
}
