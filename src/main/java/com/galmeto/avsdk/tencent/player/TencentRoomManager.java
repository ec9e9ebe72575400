/*
 * Creates, closes and reports Tencent rooms for the logged-in user by delegating to a
 * RoomController built from the same login session. It also serves as the player's binder and
 * passes the listener the player binds on to that controller. Each public room call first
 * validates the session. createRoom and closeRoom differ in how a failed check surfaces.
 */
package com.galmeto.avsdk.tencent.player;

import android.content.Context;
import android.util.Log;

import com.galmeto.avsdk.tencent.control.RoomController;
import com.galmeto.video.OnRoomCreatedListener;
import com.galmeto.video.OnRoomClosedListener;
import com.galmeto.video.RoomInfo;
import com.galmeto.video.RoomManager;
import com.galmeto.video.VideoUpdateListener;
import com.galmeto.video.error.VideoException;
import com.tencent.av.sdk.AVRoom;

public final class TencentRoomManager implements PlayerBinder, RoomManager {

	private LoginSession userLogin;

	private RoomController roomController = null;// 控制加入、退出房间的管理类

	public TencentRoomManager(Context context, LoginSession userLogin) {

		Log.d("TencentRoomManager", "TencentRoomManager");
		roomController = new RoomController(context, userLogin);
		this.userLogin = userLogin;

	}

	/**
	 * 当房间关闭事，将SDK调用方的关闭房间方法回调
	 * 
	 * @param onRoomClosedListener
	 *            SDK调用方实现的用于关闭房间的接口类
	 */
	@Override
	public void setOnRoomClosedListener(OnRoomClosedListener onRoomClosedListener) {
		Log.d("TencentRoomManager",
				"setOnRoomClosedListener,onRoomClosedListener = "
						+ onRoomClosedListener);
		roomController.setOnRoomClosedListener(onRoomClosedListener);
	}

	/**
	 * 当房间创建成功后，将SDK方法回调
	 * 
	 * @param onRoomCreatedListener
	 *            SDK调用方实现的创建房间接口类
	 */
	@Override
	public void setOnRoomCreatedListener(OnRoomCreatedListener onRoomCreatedListener) {
		Log.d("TencentRoomManager",
				"setOnRoomCreatedListener,onRoomCreatedListener = "
						+ onRoomCreatedListener);
		roomController.setOnRoomCreatedListener(onRoomCreatedListener);
	}

	/**
	 * 创建一个房间，房间ID与当前用户ID相同时以actor身份进入，否则以user身份进入
	 * 
	 * @param relationId
	 *            房间ID
	 */
	@Override
	public void createRoom(long relationId) {
		Log.d("TencentRoomManager", "createRoom,createRoom = " + relationId);
		try {
			SessionValidator.checkLogin(this.userLogin);
			// Role is chosen by a case-insensitive match of the user id against the decimal room
			// id: user id "1001" with relationId 1001 gives "actor", and any other id gives
			// "user".
			if (this.userLogin.getUserId().equalsIgnoreCase(String.valueOf(relationId))) {
				roomController.createRoom(relationId, "actor");
			} else {
				roomController.createRoom(relationId, "user");
			}

		} catch (VideoException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置成员视频更新监听器
	 * 
	 * @param memberListener
	 *            VideoUpdateListener实例
	 */
	@Override
	public void bindListener(VideoUpdateListener memberListener) {
		Log.d("TencentRoomManager", "setMemberVideoUpdateListener...");
		// TencentPlayer's constructor reaches this when TencentSdk passes this manager as the
		// player's binder.
		roomController.setMemberVideoUpdateListener(memberListener);
	}

	/**
	 * 关闭房间
	 * 
	 * @throws VideoException
	 */
	@Override
	public int closeRoom() throws VideoException {
		Log.d("TencentRoomManager", "closeRoom...");
		// Unlike createRoom, a failed login check is thrown to the caller.
		SessionValidator.checkLogin(this.userLogin);
		return roomController.closeRoom();
	}
	/**
	 * 获取当前房间信息，没有房间时返回null
	 * 
	 * @throws VideoException
	 */
	@Override
	public RoomInfo getRoomInfo() throws VideoException {
		SessionValidator.checkLogin(this.userLogin);
		AVRoom instance = roomController.getRoom();
		if (instance != null)
			Log.v("aaa", "xxfxxffxxf >>> roomid > "
					+ instance.getRoomInfo().room_id + " relationid > "
					+ instance.getRoomInfo().relation_id + " > aaa " + instance.getRoomId());
		// RoomInfo takes the room id from the room itself and the relation id from its room info
		// record.
		return (instance != null) ? new RoomInfo(instance.getRoomId(), instance.getRoomInfo().relation_id) : null;
	}
}
