/*
 * Sorts conversations so that the one whose last message has the highest msgId comes first.
 */
package com.galmeto.meshow.chat;

import com.galmeto.meshow.chat.model.ChatItem;
import com.galmeto.meshow.chat.model.Conversation;

import java.util.Comparator;

public final class ContactTimeComparator implements Comparator {

    private static long lastMessageTime(Conversation conversation) {
        ChatItem chatItem = conversation == null ? null : conversation.getLastMessage();
        return chatItem == null ? 0 : chatItem.getMsgId();
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        Conversation contact1 = (Conversation) lhs;
        Conversation contact2 = (Conversation) rhs;
        final long time1 = lastMessageTime(contact1);
        final long time2 = lastMessageTime(contact2);

        // The order is descending, so ids 9 and 5 give -1 and 9 goes first. A null conversation,
        // or one with no last message, counts as 0.
        return time1 > time2 ? -1 : (time1 == time2 ? 0 : 1);
    }

}
