/*
 * App-wide singleton holding the state of the current one-to-one chat room: an active flag, the
 * room state, the unread count, the actor and user names, a RoomChatHelper with the message lists,
 * and a cache of room types per user id. start resets all of this except the names for a new
 * session. ChatMessageFormatter reads the names for its mode 2 hint.
 */
package com.galmeto.meshow.roomchat;

import android.content.Context;
import android.util.Log;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.room.chat.one.OTOChatRoom;

import java.util.HashMap;
import java.util.Map;

public class RoomChatState {
	
	private static final String TAG = RoomChatState.class
			.getSimpleName();
	/**
	 * 一对一的主播名字
	 */
	private String actorName = null;
	/**
	 * 一对一的用户名字
	 */
	private String userName = null;
	
	/**
	 * Created by the first start call and reused afterwards; it is null before then.
	 */
	private RoomChatHelper chatHelper;
	
	private int roomState = 0;
	
	private boolean active = false;
	
	private int unreadCount = 0;
	
	/**
	 * Maps boxed Long user ids to Integer room types, and every access locks on the map.
	 */
	private Map userRoomTypes = new HashMap();
	
	public static RoomChatState getInstance(){
		return RoomChatStateHolder.instance;
	}
	
	RoomChatState(){

	}

	public final RoomChatHelper getChatHelper() {
		return chatHelper;
	}
	 
	public final void start(){
		active = true;
		roomState = 0;
		unreadCount = 0;
		userRoomTypes.clear();
		
		if (chatHelper == null){
			chatHelper = new RoomChatHelper();
		}
		// Reusing the helper keeps its msgHandler, while its lists and lastIndex are cleared.
		chatHelper.reset();
	}
	
	public final void stop() {
		active = false;
	}
	
	/**
	 * 房间状态
	 */
	/** My stream in the on-live queue is named by my user id. */
	public final long getStreamId() {
		return UserManager.getInstance().getUserId();
	}

	public final int getRoomState() {
		return roomState;
	}
	
	public final void setRoomState(int state) {
		roomState = state;
	}

	public final boolean isActive() {
		return active;
	}
	
	/**
	 * 未读消息的数量
	 */
	public final int getUnreadCount() {
		return unreadCount;
	}
	
	/**
	 * 设置未读消息的数量
	 */
	public final void setUnreadCount(int count) {
		unreadCount = count;
	}
	
	/**
	 * 自己的房间类型
	 */
	public final int getSelfRoomType(){
		return getUserRoomType(UserManager.getInstance().getUserId());
	}
	
	/**
	 * 更新自己的房间类型
	 */
	public final void updateSelfRoomType(int roomType, Context context){
		putUserRoomType(UserManager.getInstance().getUserId(), roomType);
		if (context instanceof OTOChatRoom){
			if (!((OTOChatRoom)context).isActor()){
				// Only the non-actor side also stores the type in UserManager, which
				// getUserRoomType reads for the current user when no type is cached.
				UserManager.getInstance().setLiveRoomType(roomType);
			}
		}
	}
	
	public final boolean isSpecialRoomType(){
		return getSelfRoomType() == 10010312;
	}
	
	public final void putUserRoomType(long userId, int roomType){
		Log.d(TAG, "userOnLiveMethodMap set " + userId + " > " + roomType);
		
		synchronized (userRoomTypes) {
			userRoomTypes.put(userId, roomType);
		}
	}
	
	public final int getUserRoomType(long userId){
		
		synchronized (userRoomTypes) {
			// The long argument is boxed to Long, which matches the keys stored by
			// putUserRoomType.
			if (userRoomTypes.containsKey(userId))
				return (Integer) userRoomTypes.get(userId);
		}
		
		// 其他用户的默认房间类型
		int roomType = 10010313;
		
		// For the current user the fallback is UserManager's live room type, which is then cached.
		// Other users get 10010313 without caching.
		if (userId == UserManager.getInstance().getUserId()){
			roomType = UserManager.getInstance().getLiveRoomType();
			putUserRoomType(UserManager.getInstance().getUserId(), roomType);
		}
		
		return roomType;
	}
	
	public final void removeUserRoomType(long userId){
		synchronized (userRoomTypes) {
			userRoomTypes.remove(userId);
		}
	}
	
	/**
	 * 主播的昵称
	 */
	public final String getActorName() {
		return actorName;
	}
	
	/**
	 * 主播的昵称
	 * @param actorName
	 */
	public final void setActorName(String actorName) {
		this.actorName = actorName;
	}

	/**
	 * 用户的昵称
	 */
	public final String getUserName() {
		return userName;
	}

	/**
	 * 用户的昵称
	 * @param userName
	 */
	public final void setUserName(String userName) {
		this.userName = userName;
	}	
	
}
