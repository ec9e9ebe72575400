/*
 * Reads a message's content together with its sender's id and nickname. The three reads share one
 * try, so if one throws, the fields after it keep their defaults: senderId 0 and a null nickname.
 */
package com.galmeto.meshow.json;

import org.json.JSONObject;

public final class SenderMessageParser extends BaseJsonMessage {
    private String contentKey = "content";
    private String senderIdKey = "sUserId";
    private String senderNicknameKey = "sNickname";
    private String content;
    private long senderId;
    private String senderNickname;

    public SenderMessageParser(JSONObject json) {
        super(json);
    }

    public final void parse() {
        try {
            content = getString(contentKey);
            senderId = getLong(senderIdKey);
            senderNickname = getString(senderNicknameKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getContent() {
        return content;
    }

    public final long getSenderId() {
        return senderId;
    }

    public final String getSenderNickname() {
        return senderNickname;
    }

}
