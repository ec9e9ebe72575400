/*
 * Extracts the room owner from a message where roomOwner is a string-encoded object whose userInfo
 * is itself string-encoded. parse decodes both levels, creates a SessionInfo and copies each
 * present key into it. nextStartTime goes into a field of this parser instead. getOwner returns
 * null until an owner object is built.
 */
package com.galmeto.meshow.json;

import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.util.LogUtil;

import org.json.JSONObject;

public class RoomOwnerParser extends BaseJsonMessage {
    private SessionInfo owner;
    private static final String logTag = RoomOwnerParser.class.getSimpleName();
    private long nextStartTime;

    public RoomOwnerParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public final void parse() {
        String ownerStr = getString("roomOwner");
        if (ownerStr != null) {
            LogUtil.logVerbose(logTag, "parseRoomOwnerInfo->"
                    + ownerStr);

            try {
                // getString throws JSONException when userInfo is missing, and the catch below
                // then leaves owner null.
                String ownerInfoString = new JSONObject(ownerStr).getString("userInfo");
                LogUtil.logInfo(logTag, "ownerInfoString=>" + ownerInfoString);
                if (ownerInfoString != null) {
                    JSONObject joOwnerInfo = new JSONObject(
                            ownerInfoString);
                    // owner is assigned before its fields, so an exception partway through leaves
                    // a partly filled owner.
                    owner = new SessionInfo();
                    if (joOwnerInfo.has("userId")) {
                        owner.setUserId(joOwnerInfo.getLong("userId"));
                    }
                    if (joOwnerInfo.has("nickname")) {
                        owner.setNickname(joOwnerInfo.getString("nickname"));
                    }
                    if (joOwnerInfo.has("nextStartTime")) {
                        nextStartTime = joOwnerInfo.getLong("nextStartTime");
                    }
                    if (joOwnerInfo.has("gender")) {
                        owner.setGender(joOwnerInfo.getInt("gender"));
                    }

                    // The portraits and the poster are stored as separate URLs: 128 as the avatar,
                    // 1280 as the large portrait, original as the original portrait, and
                    // poster_path_272 as the poster.
                    if (joOwnerInfo.has("portrait_path_128")) {
                        owner.setAvatarUrl(joOwnerInfo.getString("portrait_path_128"));
                    }
                    if (joOwnerInfo.has("poster_path_272")) {
                        owner.setPosterUrl(joOwnerInfo.getString("poster_path_272"));
                    }
                    if (joOwnerInfo.has("portrait_path_1280")) {
                        owner.setLargePortraitUrl(joOwnerInfo
                                .getString("portrait_path_1280"));
                    }
                    if (joOwnerInfo.has("portrait_path_original")) {
                        owner.setOriginalPortraitUrl(joOwnerInfo
                                .getString("portrait_path_original"));
                    }
                    if (joOwnerInfo.has("roomMode")) {
                        owner.setRoomMode(joOwnerInfo.getInt("roomMode"));
                    }

                    if (joOwnerInfo.has("roomSource")) {
                        owner.setRoomSource(joOwnerInfo.getInt("roomSource"));
                    }

                    if (joOwnerInfo.has("roomTheme")) {
                        owner.setRoomTheme(joOwnerInfo.getString("roomTheme"));
                    }
                } else {
                    LogUtil.logError(logTag, "ownerInfoString == null");
                }
            } catch (Exception e) {
                // Any exception, including malformed roomOwner or userInfo text, is only logged.
                e.printStackTrace();
            }
        } else {
            // owner stays null.
            LogUtil.logError(logTag, "roomOwnerString = null");
        }
    }

    public final SessionInfo getOwner() {
        return owner;
    }
}
