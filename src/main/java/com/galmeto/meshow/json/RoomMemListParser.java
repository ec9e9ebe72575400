/*
 * Parses a room member list message. userCount and guestCount come from the top level, and the
 * string-encoded userList array becomes RoomMember objects appended to members. Each user object
 * is mapped field by field, with the nested validId and userMedal values parsed along the way and
 * propList scanned for a VIP id. A JSONException stops the loop but keeps the members already
 * added; a missing userList only logs an error.
 */
package com.galmeto.meshow.json;

import android.text.TextUtils;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RoomMemListParser extends BaseJsonMessage {

    private final String logTag = "RoomMemParser";
    private int userCount;
    private int guestCount;
    private ArrayList members = new ArrayList<RoomMember>();

    public RoomMemListParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public final int getUserCount() {
        return userCount;
    }

    public final int getGuestCount() {
        return guestCount;
    }

    public final ArrayList getMembers() {
        return members;
    }

    public final void parse() {
        userCount = getInt("userCount");
        guestCount = getInt("guestCount");
        String userListStr = getString("userList");
        if (null != userListStr) {
            try {
                JSONArray ma = new JSONArray(userListStr);
                JSONObject userJo;
                RoomMember mem;
                // len is read once, before the loop starts.
                for (int i = 0, len = ma.length(); i < len; ++i) {
                    mem = new RoomMember();
                    userJo = (JSONObject) ma.get(i);
                    if (userJo.has("userId")) {
                        mem.userId = userJo.getInt("userId");
                    }

                    if (userJo.has("nickname")) {
                        mem.userName = userJo.getString("nickname");
                    }
                    if (userJo.has("portrait_path_128")) {
                        mem.avatarUrl = userJo.getString("portrait_path_128");
                    }
                    if (userJo.has("gender")) {
                        mem.gender = userJo.getInt("gender");
                    } else {
                        // Members without gender default to 1.
                        mem.gender = 1;
                    }

                    if (userJo.has("actorLevel")) {
                        mem.actorLevel = userJo.getInt("actorLevel");
                    }
                    if (userJo.has("richLevel")) {
                        mem.richLevel = userJo.getInt("richLevel");
                    }
                    if (userJo.has("isMys")) {
                        // Flags are true only when the value is exactly 1; platform is stored in
                        // extraFlag.
                        mem.isMystery = userJo.getInt("isMys") == 1;
                    }
                    if (userJo.has("platform")) {
                        mem.extraFlag = userJo.getInt("platform");
                    }
                    if (userJo.has("isRoomAdmin")) {
                        mem.isRoomAdmin = userJo.getInt("isRoomAdmin") == 1;
                    }
                    // propList is a string-encoded array, and each element is cast to Integer.
                    if (userJo.has("propList")) {
                        String idsStr = userJo.getString("propList");
                        JSONArray idsRa = new JSONArray(idsStr);
                        int idsImLen = idsRa.length();
                        LogUtil.logVerbose(logTag, "idsStr:" + idsStr);
                        for (int idx = 0; idx < idsImLen; ++idx) {
                            int id = (Integer) idsRa.get(idx);
                            LogUtil.logInfo(logTag, "idx:" + idx
                                    + ",id=" + id);
                            LogUtil.logInfo(logTag, "mem.vipId:" + mem.vipId);
                            // 100001 always wins; 100002 only when 100001 is not already set
                            switch (id) {
                                case 100001:
                                case 100002:
                                    // Trace: for [100002, 100001], vipId becomes 100002 and then
                                    // 100001. For [100001, 100002], the second id hits this break
                                    // and vipId stays 100001. Other ids leave vipId untouched.
                                    if (mem.vipId == 100001)
                                        break;
                                    mem.vipId = id;
                                    break;
                            }
                        }
                    }
                    if (userJo.has("userMedal")) {
                        String userMedalStr = userJo.getString("userMedal");
                        if (userMedalStr != null) {
                            mem.tags = ParserUtils.parseMedalList(userMedalStr);
                        }
                    }

                    if (userJo.has("identity")) {
                        mem.identity = userJo.getInt("identity");
                    }
                    // validId is a JSON object in string form: id goes to luckId, idType to level
                    // and isLight to extraCount. An empty string is skipped.
                    if (userJo.has("validId")) {
                        String id = userJo.getString("validId");
                        if (!TextUtils.isEmpty(id)) {
                            JSONObject idJo = new JSONObject(id);
                            if (idJo.has("id")) {
                                mem.luckId = idJo.getInt("id");
                            }
                            if (idJo.has("idType")) {
                                mem.level = idJo.getInt("idType");
                            }
                            if (idJo.has("isLight")) {
                                mem.extraCount = idJo.getInt("isLight");
                            }
                        }
                    }

                    // Only the presence of the key counts; its value is not read.
                    mem.isSpecial = userJo.has("onLive");

                    LogUtil.logInfo(logTag, "get mem->" + mem);
                    members.add(mem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            // members stays empty, and the counts read above are kept.
            LogUtil.logError(logTag, "userListStr=null");
        }
    }
}
