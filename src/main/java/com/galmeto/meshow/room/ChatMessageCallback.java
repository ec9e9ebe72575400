/*
 * Links voice recording to the room chat. createSession builds and registers a local voice message
 * for a new recording, keyed by the recording path. sendRecordInfo finds that message by file id
 * and copies upload results into it. handleEvent sends a finished voice message through the room's
 * message manager. Message creation and each update are also posted on the MessageBus.
 */
package com.galmeto.meshow.room;

import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.ChatMessage;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.chat.VoiceChatItem;
import com.galmeto.meshow.room.record.PromptDialog;
import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;

final class ChatMessageCallback implements ChatBridge {
    final ChatBarController chatBar;

    ChatMessageCallback(ChatBarController controller) {
        chatBar = controller;
    }

    @Override
    public final void sendRecordInfo(int state, int progress, int time, String voiceUrl, String translation, String errMsg, String fileId) {
    	// The file id matches the path that createSession set. An unknown id or an item that is
    	// not a ChatMessage is ignored and nothing is posted.
    	ChatItem item = RoomChatState.getInstance().getChatHelper().getChatHandler().getMessage(fileId);//根据fileId获取item
        if (item != null && (item instanceof ChatMessage)) {
            ChatMessage msg = (ChatMessage) item;
        	// Each field is overwritten only when a new value arrives: a positive time, or a
        	// non-empty url, translation or error. An error text replaces the message content.
        	if (time > 0) {
                msg.setTimestamp(time);
        	}

        	if (!TextUtils.isEmpty(voiceUrl)) {
                msg.setPath(voiceUrl);
        	}

        	if (!TextUtils.isEmpty(translation)) {
                msg.setExtra(translation);
        	}

        	if (!TextUtils.isEmpty(errMsg)) {
                msg.setContent(errMsg);
        	}
            // Posted with id 7013 whenever the message is found, even if no field changed,
            // carrying progress, state, time, file id, translation and error.
            MessageBus.getInstance().sendMessage(new AppMessage(7013, progress, state, time, fileId, translation, errMsg));
        }
    }

    @Override
    public final ChatMessage createSession(String path, String duration, int chatType) {
     	// The prompt dialog appears once; the flag is set straight after, so later recordings skip
     	// it.
     	if (!UserManager.getInstance().isVoiceTipShown()) {
            new PromptDialog(chatBar.room).show();
            UserManager.getInstance().setVoiceTipShown();
        }

        RoomChatState.getInstance().getChatHelper();
        RoomMember info = new RoomMember();
        info.userId = UserManager.getInstance().getUserId();
        info.userName = UserManager.getInstance().getUserName();
        // The item is built as the current user's, set to state 4, given the path as file id and
        // stamped with the current time. It is then converted and registered so sendRecordInfo can
        // find it.
        VoiceChatItem item = new VoiceChatItem(chatBar.room, info);
        item.onStateChanged(4);
        item.setFileId(path);
        item.setTime(System.currentTimeMillis());
        ChatMessage session = (ChatMessage) item.toMessage();
        RoomChatState.getInstance().getChatHelper().getChatHandler().registerMessage(session);
        // The new message is posted with id 7032.
        MessageBus.getInstance().sendMessage(new AppMessage(7032, 0, null, session));
        return session;
    }

    @Override
    public final void bindSession(ChatMessage msg) {
    }

    @Override
    public final void handleEvent(ChatItem msg) {
        // Skipped when the room reference is gone or the room has no message manager.
        if (chatBar.room != null && chatBar.room.getMessageMgr() != null) {
        	ChatMessage message = (ChatMessage) msg;
        	LogUtil.logDebug(ChatBarController.TAG, "sendVoiceInfo,voiceUrl = " + message.getContent() + ",duration = " + message.getTimestamp() + ",getTranslation = " + message.getExtra());
        	// Builds the voice message from the content, extra and timestamp, the same three
        	// fields the debug line logs.
        	chatBar.room.getMessageMgr().send(ChatMessageFactory.buildVoiceMessage(message.getContent(), message.getExtra().toString(), message.getTimestamp()));
        }
    }
    
}
