/*
 * Plain chat text from a member. The constructor appends the given text to content. toMessage
 * packs the sender, receiver, key, the inherited timestamp as message id and the text into a
 * ChatHintItem with status 2.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;

import com.galmeto.meshow.chat.model.ChatHintItem;
import com.galmeto.meshow.chat.model.ChatItem;

public class SendMessageItem extends BaseChatMessage {
    private static final String TAG = SendMessageItem.class.getSimpleName();

    public static final int textColor = Color.parseColor("#FF474747");

    public SendMessageItem(Context context, RoomMember roomUser, CharSequence content) {
        super(context);
        setSender(roomUser.toChatUser());
        if (null == roomUser)
            throw new NullPointerException("message send from can't be null");
        this.content.append(content);
    }

    @Override
    public final ChatItem toMessage() {
        ChatHintItem data = new ChatHintItem();

        data.setConversation(sender);
        data.setTarget(receiver);
        data.setKey(senderKey);
        data.setStatus(2);
        data.setMsgId(timestamp);
        // The text is flattened to a String, so any spans in content are dropped.
        data.setContent(content.toString());

        return (ChatItem) data;
    }
}
