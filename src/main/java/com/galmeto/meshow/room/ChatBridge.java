/*
 * Contract between the room and the chat layer: create and bind chat message sessions, report
 * record details, and pass chat events along.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.ChatMessage;

public interface ChatBridge
{
	ChatMessage createSession(String from, String to, int msgType);
	void sendRecordInfo(int port, int status, int volume, String name, String url, String action, String session);
	void handleEvent(ChatItem eventMsg);
	void bindSession(ChatMessage session);
}
