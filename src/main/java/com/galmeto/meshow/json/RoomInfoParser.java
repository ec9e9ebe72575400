package com.galmeto.meshow.json;

import org.json.JSONObject;

/**
 * Every field is a primitive or a string, so an unset field reads as 0, false or null.
 */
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
}
