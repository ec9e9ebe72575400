/*
 * Turns the video login's result code into AppMessage 7009 on the message bus. On success the
 * message carries the result code, openId and accessToken that LoginHelper kept from its last
 * login answer.
 */
package com.galmeto.meshow.account;

import android.text.TextUtils;

import com.galmeto.meshow.application.AppComponentHolder;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.video.OnLoginedListener;

/**
 * Receives the video login's login result; getInstance registers it.
 */
final class QqLoginListener implements OnLoginedListener
{
    QqLoginListener(LoginHelper owner)
    {
	super();
	this.helper = owner;
    }

    @Override
    public final void onLogined(int errorCode)
    {
	LogUtil.logVerbose(LoginHelper.TAG, new StringBuilder().append("xxf").append("xx qq  login listener >>> ").append(errorCode).toString());

	// Codes 0, 1002 and 1003 all count as success: logoutState 1 marks an open video session, and
	// the message carries 0 plus the saved values. Any other code sends 400 and no values.
	if ((errorCode == 0)
		|| (errorCode == 1003)|| (errorCode == 1002))
	{
	    this.helper.logoutState = 1;
	    MessageBus.getInstance().sendMessage(
		    new AppMessage(7009, 0, this.helper.resultCode,
			    this.helper.openId, this.helper.accessToken, null));
	}
	else
	{
	    MessageBus.getInstance().sendMessage(
		    new AppMessage(7009, 400, 0,
			    null, null, null));
	}

	// Whether or not the login worked, loginStep becomes 3, which ends the login step.
	this.helper.loginStep = 3;
	String key = AppComponentHolder.getInstance().getUserLogin().getUserId();
	LogUtil.logVerbose(LoginHelper.TAG,
		new StringBuilder().append("xxf").append("xx qq  login complete  >>> ")
			.append(TextUtils.isEmpty(key) == false).append(" >>> ")
			.append(this.helper.loginType).append(" >").append(" ").append(this.helper.logoutState)
			.append(" >").append(" ").append(this.helper.loginStep).toString());
    }

    final LoginHelper helper;
    
}
