/*
 * Reads an on-live control message. parse copies the sort index, the media and audio addresses,
 * and the user's id, nickname, gender and portrait through the base class getters. The getters
 * then return those values.
 */
package com.galmeto.meshow.json;

import com.galmeto.meshow.util.LogUtil;

import org.json.JSONObject;

public final class RoomOnLiveControlParser extends BaseJsonMessage {

    private int sortIndex;
    private String mediaAddress;
    private String audioAddress;

    private final String userIdKey = "userId";
    private final String nicknameKey = "nickname";
    private final String portraitKey = "portrait";
    private final String genderKey = "gender";
    private String sortIndexKey = "sortIndex";
    private String mediaAddressKey = "mediaAddress"; // 视频地址
    private String audioAddressKey = "audioAddress"; // 纯音频地址

    private long userId;
    private String nickname;
    private String portrait;
    private int gender;

    public RoomOnLiveControlParser(JSONObject jsonObject) {
        super(jsonObject);
        // Logs the raw JSON with an empty tag at construction time, before parse runs.
        LogUtil.logVerbose("", "parseRoomOnLiveControl->"
                + jsonObject);
    }

    public final void parse() {
        try {
            sortIndex = getInt(sortIndexKey);
            mediaAddress = getString(mediaAddressKey);
            audioAddress = getString(audioAddressKey);
            userId = getLong(userIdKey);
            nickname = getString(nicknameKey);
            gender = getInt(genderKey);
            portrait = getString(portraitKey);

            // A null nickname is replaced with the user id as text; for example, 1001 becomes
            // "1001".
            if (nickname == null) {
                nickname = String.valueOf(userId);
            }
        } catch (Exception e) {
            // If anything throws, fields set before that point keep their values.
            e.printStackTrace();
        }
    }

    public final int getSortIndex() {
        return sortIndex;
    }

    public final String getMediaAddress() {
        return mediaAddress;
    }

    public final long getUserId() {
        return userId;
    }

    public final String getNickname() {
        return nickname;
    }

    public final String getPortrait() {
        return portrait;
    }

    public final int getGender() {
        return gender;
    }
}
