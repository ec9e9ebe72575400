/*
 * Builds one TencentUserLogin and shares it. Callers use it as VideoLogin, while the room manager
 * and player use it as LoginSession. The room manager is also passed in as the player's binder.
 */
package com.galmeto.avsdk.tencent.player;

import android.content.Context;

import com.galmeto.video.VideoLogin;
import com.galmeto.video.RoomManager;
import com.galmeto.video.VideoController;

public final class TencentSdk {

	private VideoLogin userLogin;

	private VideoController tencentPlayer;

	private RoomManager roomManager;

	public TencentSdk(Context context) {

		userLogin = new TencentUserLogin(context);

		roomManager = new TencentRoomManager(context,
				(LoginSession) userLogin);

		tencentPlayer = new TencentPlayer(context,
				(LoginSession) userLogin, (PlayerBinder) roomManager);

	}

	public VideoLogin getUserLogin() {
		return userLogin;
	}

	public VideoController getPlayer() {
		return tencentPlayer;
	}

	public RoomManager getRoomManager() {
		return roomManager;
	}
}
