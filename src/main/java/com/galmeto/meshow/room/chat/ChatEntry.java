/*
 * Contract for chat list entries: an id, conversion to a ChatItem, a timestamp setter and a
 * name-click listener.
 */
package com.galmeto.meshow.room.chat;

import com.galmeto.meshow.chat.model.ChatItem;

public interface ChatEntry {
    public long getId();

    public ChatItem toMessage();

    public void setTime(long time);

    public void setListener(NameClickListener listener);
}
