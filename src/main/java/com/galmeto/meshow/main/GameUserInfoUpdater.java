/*
 * Applies one key/value update from the game page. It replaces the value in the web view's
 * userinfo map only when the key already exists there. It also copies the keys sex, nickName and
 * currentMoney into the UserManager singleton, and a money change also posts app message 10091 on
 * the MessageBus.
 */
package com.galmeto.meshow.main;

import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;

final class GameUserInfoUpdater implements Runnable
{
	final GameInterface gameInterface;
	final String key;
	final String value;

	GameUserInfoUpdater(GameInterface gameInterface, String key, String value)
	{
		this.gameInterface = gameInterface;
		this.key = key;
		this.value = value;
	}

	@Override
	public final void run()
	{
		// An empty key or an empty value makes the whole update a no-op.
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
		{
			if (gameInterface.webview.userinfo.containsKey(key))
			{
				gameInterface.webview.userinfo.remove(key);
				gameInterface.webview.userinfo.put(key, value);
			}
			if(key.equals("sex"))
			{
				try
				{
					// A value that does not parse as an integer is only logged, and the userinfo
					// map has already been updated by then. The same holds for currentMoney below.
					int sex = Integer.valueOf(value);
					UserManager.getInstance().setSex(sex);
				}
				catch (Exception e)
				{
					LogUtil.logInfo(ActionWebview.TAG, "js return value error:" + value);
				}
			}
			if(key.equals("nickName"))
			{
				UserManager.getInstance().setNickName(value);
			}
			if(key.equals("currentMoney"))
			{
				try
				{
					long currentMoney = Long.valueOf(value);
					UserManager.getInstance().setMoney(currentMoney);
					MessageBus.getInstance().sendMessage(new AppMessage(10091, 0, 0, null, null, null));
				}
				catch (Exception e)
				{
					LogUtil.logInfo(ActionWebview.TAG, "js return value error:" + value);
				}
			}
		}
	}
}
