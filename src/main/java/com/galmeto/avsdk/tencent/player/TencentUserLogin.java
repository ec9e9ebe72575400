/*
 * Wraps one LoginController created from the context. login passes openId and openKey to it and
 * returns its code, and logout closes its context. getAVContext returns whatever the controller
 * holds, which SessionValidator checks before player and room calls.
 */
package com.galmeto.avsdk.tencent.player;

import android.content.Context;
import android.util.Log;

import com.galmeto.avsdk.tencent.control.LoginController;
import com.galmeto.video.OnLoginedListener;
import com.galmeto.video.OnLogoutedListener;
import com.galmeto.video.VideoLogin;
import com.tencent.av.sdk.AVContext;

/**
 * Serves as LoginSession for player and room manager, and as VideoLogin for callers; all
 * work goes to LoginController.
 */
public final class TencentUserLogin implements LoginSession, VideoLogin {

	private Context context;

	private LoginController loginController = null;// 登录控制类

	
	public TencentUserLogin(Context context) {

		Log.d("TencentUserLogin", "TencentUserLogin(),context = " + context);
		this.context = context;
		loginController = new LoginController(this.context);

	}

	@Override
	public void setOnLoginedListener(OnLoginedListener onLoginedListener) {
		Log.d("TencentUserLogin",
				"setOnLoginedListener(),onLoginedListener = "
						+ onLoginedListener);
		// The OnLoginedListener receives login results; the OnLogoutedListener below receives logout
		// results.
		loginController.setOnLoginedListener(onLoginedListener);
	}

	@Override
	public void setOnLogoutedListener(OnLogoutedListener onLogoutedListener) {

		Log.d("TencentUserLogin",
				"setOnLogoutedListener(),setOnLogoutedListener = "
						+ onLogoutedListener);
		loginController.setOnLogoutedListener(onLogoutedListener);
	}

	@Override
	public int login(String openId, String openKey) {

		Log.d("TencentUserLogin", "login(),openId = " + openId);
		// The openKey is passed on but not logged; the return code comes straight from the
		// controller.
		return loginController.startContext(openId, openKey);

	}

	@Override
	public void logout() {

		Log.d("TencentUserLogin", "logout(),openId = " + getUserId());
		loginController.closeContext();
	}

	@Override
	public String getUserId() {

		// The controller is queried twice, once for the log and once for the result.
		Log.d("TencentUserLogin",
				"getLoginedUserId(),return = " + loginController.getUserId());
		return loginController.getUserId();
	}

	@Override
	public AVContext getAVContext() {
		// A null here makes every SessionValidator.checkLogin call throw VideoException.
		return loginController.getAVContext();
	}
}
