/*
 * Reads a notice about a user and a room into fields. The fields cover the room id and type, the
 * level, the time, the user's and anchor's names, the rich level and the user id. Two flags record
 * whether to show a marquee and whether the anchor is authenticated. parse must run before the
 * getters for these fields.
 */
package com.galmeto.meshow.json;

import org.json.JSONObject;

public final class RoomInfoParser extends BaseJsonMessage {

    private long roomId;
    private String roomName;
    private int mode;
    private String cover;
    private int level;
    private int count;
    private long timestamp;
    private boolean enabled;
    private int type;
    private boolean muted;

    public RoomInfoParser(JSONObject json) {
        super(json);
    }

    public final long getRoomId() {
        return roomId;
    }

    public final String getRoomName() {
        return roomName;
    }

    public final int getMode() {
        return mode;
    }

    public final String getCover() {
        return cover;
    }

    public final int getLevel() {
        return level;
    }

    public final int getCount() {
        return count;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final int getType() {
        return type;
    }

    public final boolean isMuted() {
        return muted;
    }

    private String nickname;
    private String anchorName;
    private boolean showMarquee;
    private int roomType;
    private boolean authedAnchor;
    private int richLevel;
    private long userId;

    /** Reads a gift-win notice: the winner (userId, nickname, richLevel) in the room (roomId, roomType) of anchorName. */
    public final void parse() {
        // The room id and, below, the user id are read as longs, unlike the int codes around them.
        roomId = getLong("roomId");
        nickname = getString("nickname");
        anchorName = getString("anchorName");
        level = getInt("level");
        // "time" fills timestamp, which both getTimestamp and getTime return.
        timestamp = getLong("time");
        // Only 1 counts as true for this flag and for authedAnchor; 0 or any other value gives
        // false.
        showMarquee = getInt("showMarquee") == 1;
        roomType = getInt("roomType");
        authedAnchor = getInt("isAuthedAnchor") == 1;
        richLevel = getInt("richLevel");
        userId = getLong("userId");
    }

    public final String getNickname() {
        return nickname;
    }

    public final String getAnchorName() {
        return anchorName;
    }

    public final long getTime() {
        return timestamp;
    }

    public final boolean isShowMarquee() {
        return showMarquee;
    }

    public final int getRoomType() {
        return roomType;
    }

    public final boolean isAuthedAnchor() {
        return authedAnchor;
    }

    public final int getRichLevel() {
        return richLevel;
    }

    public final long getUserId() {
        return userId;
    }
}
