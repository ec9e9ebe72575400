/*
 * Chat entry for an action between two members, with a count. The constructor keeps only the id
 * and name of each member as conversations. It builds text from the receiver's name, a middle
 * phrase, the sender's name and an ending phrase, picking the back variant for action code
 * 10010224. toMessage packs both members, the amount and the code into a ChatCountItem.
 */
package com.galmeto.meshow.room.chat;

import com.galmeto.meshow.R;

import android.content.Context;

import com.galmeto.meshow.chat.model.ChatCountItem;
import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.Conversation;

public final class UserActionMessage extends BaseChatMessage {

    private int amount;
    private int actionCode;

    private static final String TAG = SendMessageItem.class.getSimpleName();

    public UserActionMessage(Context context, RoomMember from, RoomMember to, int count, int actionCode) {
        super(context);
        amount = count;
        this.actionCode = actionCode;

        setReceiver(toUserInfo(to));
        setSender(toUserInfo(from));

        // Both members must be non-null here, since userName is read from each.
        this.content.append(context.getString(R.string.user_name_format, to.userName));
        if (actionCode == 10010224) {
            this.content.append(context.getString(R.string.user_action_back_middle));

            this.content.append(context.getString(R.string.user_name_format, from.userName));
            this.content.append(context.getString(R.string.user_action_back_end));
        } else {
            this.content.append(context.getString(R.string.user_action_middle));

            this.content.append(context.getString(R.string.user_name_format, from.userName));
            this.content.append(context.getString(R.string.user_action_end));
        }

    }

    /**
     * Copies only userId and userName; a null member gives null.
     */
    private static Conversation toUserInfo(RoomMember roomUser) {
        if (null == roomUser)
            return null;

        Conversation user = new Conversation();
        user.setUserId(roomUser.userId);
        user.setUserName(roomUser.userName);

        return user;
    }

    /**
     * Status is always 2, and the inherited timestamp becomes the message id.
     */
    @Override
    public final ChatItem toMessage() {
        ChatCountItem data = new ChatCountItem();

        data.setConversation(sender);
        data.setTarget(receiver);
        data.setKey(senderKey);
        data.setStatus(2);
        data.setMsgId(timestamp);
        data.setActionCode(actionCode);
        data.setAmount(amount);

        return data;
    }
}
