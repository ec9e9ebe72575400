/*
 * Keeps the chat list of one room. messages holds every item, with new items appended and history
 * prepended. userMessages keeps one ChatMessage per user seen, matched by user id or nickname.
 * addMessage and removeMessage keep both lists in step, requestHistory asks the room's message
 * manager for older messages once until addHistory delivers them, and sendBroadcastNotice posts
 * the first type 7 user message to the MessageBus. Writes to messages lock on the list itself.
 */
package com.galmeto.meshow.roomchat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galmeto.meshow.chat.MessageOrderComparator;
import com.galmeto.meshow.chat.manager.ChatTimerRegistry;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.ChatMessage;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.chat.ChatEntry;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class RoomChatHelper {
	
	public RoomChatHelper(){}
	
	/**
	 * 房间中的所有消息
	 */
	private List messages = new ArrayList();
	
	private List userMessages = new ArrayList();
	
	private boolean loaded = false;
	
	private ChatTimerRegistry msgHandler = new ChatTimerRegistry(false);
	
	/**
	 * Index of the last history item after addHistory, so 5 entries give 4; it is 0 when there are
	 * none.
	 */
	private int  lastIndex = 0;

	/**
	 * 删除消息
	 */
	public final void removeMessage(ChatItem msg) {
		if (msg != null) {
			if (messages != null && messages.contains(msg)) {
				synchronized (messages) {
					try {
						messages.remove(msg);
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				}
			}
			
			if (msg instanceof ChatMessage){
				String userID = ((ChatMessage) msg).getUserId();
				String nickname = ((ChatMessage) msg).getNickname();
				// The user entry is looked up by user id first, and the nickname is tried only
				// when the id is empty or matches nothing.
				if (TextUtils.isEmpty(userID) || !removeUserMessage(userID)){
					if (!TextUtils.isEmpty(nickname)){
						removeUserMessage(nickname);
					}
				}
			}
		}
	}
	
	/**
	 * 获取聊天历史
	 */
	public final void requestHistory(Context context) {
		// loaded blocks repeated requests until addHistory clears it.
		if (!loaded && context instanceof ChatRoom) {
			loaded = true;
			long startTime = 0;
			if (messages != null && messages.size() > 0) {
				for (ChatItem msg : (List<ChatItem>) messages) {
					// startTime is the timestamp of the first item with a non-zero category, or 0
					// when there is none.
					if (msg.getCategory() != 0) {
						startTime = msg.getTimestamp();
						break;
					}
				}
			}
			((ChatRoom) context).getMessageMgr().send(ChatMessageFactory.createHistoryRequest(startTime));
		}
	}
	
	public final void addMessage(ChatItem chatMessage) {
		if (chatMessage != null) {
			if (messages == null){
				messages = new ArrayList();
			}
			synchronized (messages) {
				messages.add(chatMessage);
			}
			
			if (chatMessage instanceof ChatMessage) {
				ChatMessage tempMessage = (ChatMessage) chatMessage;
				if (tempMessage != null){
					if (userMessages == null){
						userMessages = new ArrayList();
					}
					
					// A user is recorded once: an item joins userMessages only when no entry
					// matches its user id or its nickname.
					if (userMessages.size() == 0){
						userMessages.add(tempMessage);
					}else {
						ChatMessage cMessage = findUserMessage(tempMessage.getUserId());
						if (cMessage == null){
							cMessage = findUserMessage(tempMessage.getNickname());
						}
						
						if (cMessage == null){
							userMessages.add(tempMessage);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 将历史消息加入列表
	 * @param historyList
	 */
	public final void addHistory(List historyList){
		ArrayList newMessageList = new ArrayList();
		// Each entry is converted with toMessage, then sorted by MessageOrderComparator and
		// inserted before all existing items, so history comes before live messages.
		for(ChatEntry chatEntry : (List<ChatEntry>) historyList){
			newMessageList.add(chatEntry.toMessage());
		}
		// Clearing loaded lets requestHistory send another request.
		loaded = false;
		lastIndex = newMessageList.size() <= 0 ? 0 : newMessageList.size() -1;
		
		if(newMessageList.size() != 0){
			if(messages==null){
				messages = new ArrayList();
			}

			Collections.sort(newMessageList, new MessageOrderComparator());
			synchronized (messages) {
				messages.addAll(0,newMessageList);
			}
		}
	}
	
	public final int getLastIndex() {
		return lastIndex;
	}

	/**
	 * 获取消息数量
	 */
	public final int getMessageCount() {
		synchronized (messages) {
			return messages != null ? messages.size() : 0; 
		}
	}
	
	/**
	 * Linear scan that returns the first entry whose nickname or user id equals uid, or null for
	 * an empty uid or no match.
	 */
	private ChatMessage findUserMessage(String uid){
		if (!TextUtils.isEmpty(uid) && userMessages != null && userMessages.size() != 0){
			ChatMessage userMessage;
			Iterator iterator = userMessages.iterator();
			do {
				if (!iterator.hasNext())
					return null;
				userMessage = (ChatMessage) iterator.next();
				Log.d("", "recordXXF item get   >>>  " + userMessage.getNickname());
			}while(!matchesUser(userMessage, uid));
			return userMessage;
		}
		return null;
	}

	private static boolean matchesUser(ChatMessage tempMessage, String uid){
		if (!TextUtils.isEmpty(uid)){
			if (uid.equals(tempMessage.getNickname()) || uid.equals(tempMessage.getUserId())){
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Same scan as findUserMessage, but it removes the first match and reports whether anything
	 * was removed.
	 */
	private boolean removeUserMessage(String uid){
		if (!TextUtils.isEmpty(uid) && userMessages != null && userMessages.size() != 0){
			Iterator iterator = userMessages.iterator();
			ChatMessage userMessage;
			do {
				if (!iterator.hasNext())
					return false;
				userMessage = (ChatMessage) iterator.next();
			}while(!matchesUser(userMessage, uid));
			userMessages.remove(userMessage);
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 获取消息列表
	 */
	public final List getMessages() {
		// Returns the live list, not a copy, so callers that iterate it should lock on it as the
		// writers here do.
		return messages == null ? new ArrayList() : messages;
	}
	
	/**
	 * 清空消息
	 */
	public final void clearMessages() {
		if (messages != null) {
			synchronized (messages) {
				// Each item is recycled before the list is emptied.
				for (ChatItem item : (List<ChatItem>) messages) {
					item.recycle();
				}
				messages.clear();
			}
		}
	}
	
	/**
	 * 为第一条类型为 7 的用户消息发送通知
	 */
	public final void sendBroadcastNotice() {
		ChatMessage customMessage = null;
		if (userMessages != null && userMessages.size() > 0){
			for (ChatMessage tempMessage : (List<ChatMessage>) userMessages) {
				if (tempMessage.getMessageType() == 7){
					customMessage = tempMessage;
					break;
				}
			}
		}else {
			return;
		}
		if (customMessage != null) {
			// The notice carries the codes 7013, 0 and 3 along with the sender id, user id,
			// content text and nickname of that message.
			AppMessage appMessage = new AppMessage(7013, 0, 3, (int)customMessage.getSenderId(), customMessage.getUserId(), customMessage.getContent().toString(), customMessage.getNickname());
			MessageBus.getInstance().sendMessage(appMessage);
		}
	}
	
	public final void reset(){
		Log.d("RoomChatHelper", "RoomChatHelper released");
		// Unlike clearMessages, this does not recycle items, and msgHandler and loaded keep their
		// values.
		messages.clear();
		userMessages.clear();
		lastIndex = 0;
	}
	
	public final ChatTimerRegistry getChatHandler(){
		return msgHandler;
	}
	
}
