package com.galmeto.avsdk.tencent.player;

import android.content.Context;
import android.util.Log;

import com.galmeto.avsdk.tencent.control.LoginController;
import com.galmeto.video.ErrorListener;
import com.galmeto.video.ReadyListener;
import com.galmeto.video.RecordingSession;
import com.tencent.av.sdk.AVContext;

/**
 * Serves as LoginSession for player and room manager, and as RecordingSession for callers; all
 * work goes to LoginController.
 */
public final class TencentUserLogin implements LoginSession, RecordingSession {

	private Context context;

	private LoginController loginController = null;// 登录控制类

	
	public TencentUserLogin(Context context) {

		Log.d("TencentUserLogin", "TencentUserLogin(),context = " + context);
		this.context = context;
		loginController = new LoginController(this.context);

	}

	@Override
	public void setErrorListener(ErrorListener onLoginedListener) {
		Log.d("TencentUserLogin",
				"setOnLoginedListener(),onLoginedListener = "
						+ onLoginedListener);
		// The ErrorListener receives login results; the ReadyListener below receives logout
		// results.
		loginController.setErrorListener(onLoginedListener);
	}

	@Override
	public void setReadyListener(ReadyListener onLogoutedListener) {

		Log.d("TencentUserLogin",
				"setOnLogoutedListener(),setOnLogoutedListener = "
						+ onLogoutedListener);
		loginController.setReadyListener(onLogoutedListener);
	}

	@Override
	public int concatenate(String openId, String openKey) {

		Log.d("TencentUserLogin", "login(),openId = " + openId);
		// The open key is not logged; login's code is returned unchanged.
		return loginController.startContext(openId, openKey);

	}

	@Override
	public void close() {

		Log.d("TencentUserLogin", "logout(),openId = " + getUserId());
		loginController.closeContext();
	}

	@Override
	public String getUserId() {

		Log.d("TencentUserLogin",
				"getLoginedUserId(),return = " + loginController.getUserId());
		return loginController.getUserId();
	}

	@Override
	public AVContext getAVContext() {
		// Null here makes SessionValidator treat the session as not logged in.
		return loginController.getAVContext();
	}
}
