/*
 * Orders chat items oldest first by msgId and falls back to sortTime when two msgIds are equal.
 */
package com.galmeto.meshow.chat;

import com.galmeto.meshow.chat.model.ChatItem;

import java.util.Comparator;

public final class MessageOrderComparator implements Comparator {

    private static long timestamp(ChatItem item) {
        return item == null ? 0 : item.getMsgId();
    }

    private static long sequenceNo(ChatItem item) {
        return item == null ? 0 : item.getSortTime();
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        ChatItem item1 = (ChatItem) lhs;
        ChatItem item2 = (ChatItem) rhs;

        final long time1 = timestamp(item1);
        final long time2 = timestamp(item2);

        // The order is ascending, so msgIds 3 and 5 give -1. A null item reads as 0 for both keys.
        if (time1 > time2) {
            return 1;
        } else if (time1 < time2) {
            return -1;
        }

        // When msgIds are equal, for example both 7, the items are ordered by sortTime ascending.
        // Items equal in both keys give 0.
        final long sort1 = sequenceNo(item1);
        final long sort2 = sequenceNo(item2);

        return sort1 > sort2 ? 1 : (sort1 == sort2 ? 0 : -1);
    }

}
