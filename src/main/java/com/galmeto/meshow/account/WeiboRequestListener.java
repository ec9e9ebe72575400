/*
 * Handles the Weibo user request. A parsed answer replaces the owner's weiboUserInfo and the
 * nickname in UserManager. AppMessage 301 then goes out with 0 for success, or -1 and the error
 * text for failure.
 */
package com.galmeto.meshow.account;

import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.WeiboUserInfo;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.User;

final class WeiboRequestListener implements RequestListener
{
	final WeiboLogin owner;

	WeiboRequestListener(WeiboLogin weiboLogin)
	{
		this.owner = weiboLogin;
	}

	@Override
	public void onWeiboException(WeiboException exception)
	{
		LogUtil.logError("WeiboLoginer", "WeiboException e=" + exception.toString());
		MessageBus.getInstance().sendMessage(
				new AppMessage(301, -1, 0, exception
						.getMessage(), null, null));
	}

	@Override
	public void onComplete(String response)
	{
		try
		{
			LogUtil.logInfo("WeiboLoginer", "onComplete==>" + response);
			User user = User.parse(response);
			// The new object is set on the owner before it is filled, so a later exception leaves
			// a partly filled one there.
			owner.weiboUserInfo = new WeiboUserInfo();
			// The setters hold the following: remark gets the access token, title the Weibo id,
			// nickname the trimmed name, and avatar the image URL.
			owner.weiboUserInfo.setRemark(UserManager.getInstance().getWeiboAccessToken());
			owner.weiboUserInfo.setTitle(user.id);
			String gender = user.gender;
			// Only "f" gives 0; "m", an empty value or null gives 1.
			int type = (TextUtils.isEmpty(gender) || !gender.equals("f")) ? 1
					: 0;
			owner.weiboUserInfo.setType(type);
			String avatarSrc = user.name;
			// Names over 15 characters keep the first 15, so a 20-character name loses its last 5.
			if ((null != avatarSrc) && (avatarSrc.length() > 15))
			{
				avatarSrc = avatarSrc.substring(0, 15);
			}
			owner.weiboUserInfo.setNickname(avatarSrc);
			UserManager.getInstance().setNickname(avatarSrc);

			String avatar = "";
			if (!TextUtils.isEmpty(user.profile_image_url))
			{
				// Replaces /50/ in the URL with /180/; with no URL the avatar is an empty string.
				avatar = user.profile_image_url.replace("/50/", "/180/");
			}
			owner.weiboUserInfo.setAvatar(avatar);
			MessageBus.getInstance().sendMessage(
					new AppMessage(301, 0, -1,
							null, null, null));
		}
		catch (Exception e)
		{
			// Any exception, a parse failure included, posts 301 with -1, -1 and its message.
			e.printStackTrace();
			MessageBus.getInstance().sendMessage(
					new AppMessage(301, -1, -1, e
							.getMessage(), null, null));
		}
	}
	
}
