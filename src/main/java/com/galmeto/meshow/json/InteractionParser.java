/*
 * Reads an interaction between two room members: the source's and destination's ids and nicknames,
 * a content string and an interval. parse builds a fresh pair of RoomMember objects on each call
 * and fills only the id and name of each. Before parse runs, getSource and getDestination return
 * null.
 */
package com.galmeto.meshow.json;

import com.galmeto.meshow.room.chat.RoomMember;

import org.json.JSONObject;

public final class InteractionParser extends BaseJsonMessage {
    private RoomMember source;
    private RoomMember destination;
    private String content;
    private int interval;

    public InteractionParser(JSONObject json) {
        super(json);
    }

    public final void parse() {
        source = new RoomMember();
        destination = new RoomMember();
        source.userId = getInt("sUserId");
        source.userName = getString("sNickname");
        destination.userId = getInt("dUserId");
        destination.userName = getString("dNickname");
        content = getString("content");
        interval = getInt("interval");
    }

    public final RoomMember getSource() {
        return source;
    }

    public final RoomMember getDestination() {
        return destination;
    }

    public final String getContent() {
        return content;
    }

    public final int getInterval() {
        return interval;
    }


}
