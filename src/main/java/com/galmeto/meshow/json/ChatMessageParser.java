/*
 * Turns one room chat message into fields: the content, type codes, voice data, the room id, a
 * sender and an optional receiver, both built as RoomMember objects. parse must run before the
 * getters. clear drops the JSON and the object references once the message has been handled.
 */
package com.galmeto.meshow.json;

import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.util.LogUtil;

import org.json.JSONObject;

public final class ChatMessageParser extends BaseJsonMessage {
    private final String logTag = "MessageParser";
    private int contentType;
    private int chatType;
    private RoomMember sender;
    private RoomMember receiver;
    private String content;
    private long time;
    private String voiceUrl;
    private int voiceTime;
    private boolean hasVoice;
    private long roomId;
    private boolean fansRanked;

    public ChatMessageParser(JSONObject json) {
        super(json);
    }

    public final boolean isFansRanked() {
        return fansRanked;
    }

    public final void parse() {
        contentType = getInt("contentType");
        content = getString("content");
        // The send time comes from the key "i".
        time = getLong("i");
        LogUtil.logInfo(logTag, "sendTxt content = " + content);
        chatType = getInt("chatType");
        voiceTime = getInt("voiceTime");
        voiceUrl = getString("voiceUrl");
        roomId = getLong("roomId");
        // Only a rank value of exactly 1 counts, so 0 and 2 both give false.
        fansRanked = getInt("fansListRank") == 1;

        int uidTemp = -1;
        String nick = null;
        boolean mys = false;
        uidTemp = getInt("sUserId");
        nick = getString("sNickname");
        mys = getInt("sIsMys") == 1;
        // The sender is built only when getInt returned something other than -1. With uid 1234 and
        // no nickname, userName becomes "1234".
        if (uidTemp != -1) {
            //在合法userId情况下，如果nick为null，则赋值为uid

            sender = new RoomMember();
            sender.userId = uidTemp;
            sender.userName = (nick == null ? String.valueOf(uidTemp)
                    : nick);
            sender.isMystery = mys;
            sender.avatarUrl = getString("sPortrait");
            sender.gender = getInt("sGender");
        }
        uidTemp = getInt("dUserId");
        nick = getString("dNickname");
        mys = getInt("dIsMys") == 1;
        // The receiver needs both a usable id and a nickname, with no fallback to the id, and it
        // gets no avatar or gender.
        if (uidTemp != -1 && nick != null) {
            receiver = new RoomMember();
            receiver.userId = uidTemp;
            receiver.userName = nick;
            receiver.isMystery = mys;
        }

        // hasVoice records whether the key exists, not whether voiceUrl holds a non-empty value.
        hasVoice = hasKey("voiceUrl");
    }

    public final int getContentType() {
        return contentType;
    }

    public final int getChatType() {
        return chatType;
    }

    public final RoomMember getSender() {
        return sender;
    }

    public final RoomMember getReceiver() {
        return receiver;
    }

    public final String getContent() {
        return content;
    }

    public final long getTime() {
        return time;
    }

    public final int getVoiceTime() {
        return voiceTime;
    }

    public final String getVoiceUrl() {
        return voiceUrl;
    }

    public final boolean hasVoice() {
        return hasVoice;
    }

    public final long getRoomId() {
        return roomId;
    }

    /**
     * After clear, getSender, getReceiver and getContent return null and hasVoice returns false.
     * contentType, time, roomId and the other numeric fields keep their last parsed values.
     */
    public final void clear() {
        json = null;
        sender = null;
        receiver = null;
        content = null;
        hasVoice = false;
    }
}
