package com.galmeto.meshow.chat.model;

/** A room chat line passed on the message bus. */
public class RoomChatMessage extends ChatSystemItem {
}
