/*
 * Turns the "adminList" value, a JSON array text, into RoomMember objects that are appended to the
 * list getAdmins returns. Each admin object fills only the fields whose keys it has, except
 * gender, which defaults to 1. Nested texts are parsed separately: props by parsePropList, medals
 * by ParserUtils and the valid id by an inline JSON parse. The list is never cleared, so calling
 * parse again appends to the earlier results.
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

/**
 * 房间管理员列表
 */
public final class RoomAdminListParser extends BaseJsonMessage {
    private final String logTag = "RoomAdminListParser";
    /**
     * Holds RoomMember objects in a raw list, so callers cast each element.
     */
    private ArrayList admins = new ArrayList();

    public RoomAdminListParser(JSONObject json) {
        super(json);
    }

    public final ArrayList getAdmins() {
        return admins;
    }

    public final void parse() {
        String adminListStr = getString("adminList");
        // A missing list only logs an error and leaves admins as it was.
        if (adminListStr != null) {
            try {
                JSONArray arr = new JSONArray(adminListStr);
                int size = arr.length();
                for (int i = 0; i < size; i++) {
                    RoomMember mem = new RoomMember();
                    // A JSONException from any entry ends the loop, and the admins added before it
                    // stay in the list.
                    JSONObject objAdmin = (JSONObject) arr.get(i);
                    if (objAdmin.has("userId")) {
                        mem.userId = objAdmin.getInt("userId");
                    }
                    if (objAdmin.has("nickname")) {
                        mem.userName = objAdmin.getString("nickname");
                    }
                    if (objAdmin.has("portrait_path_128")) {
                        mem.avatarUrl = objAdmin.getString("portrait_path_128");
                    }
                    if (objAdmin.has("gender")) {
                        mem.gender = objAdmin
                                .getInt("gender");
                    } else {
                        // Admins without "gender" get 1 rather than the member's default value.
                        mem.gender = 1;
                    }
                    if (objAdmin.has("actorLevel")) {
                        mem.actorLevel = objAdmin
                                .getInt("actorLevel");
                    }
                    if (objAdmin.has("richLevel")) {
                        mem.richLevel = objAdmin
                                .getInt("richLevel");
                    }
                    if (objAdmin.has("isMys")) {
                        mem.isMystery = objAdmin
                                .getInt("isMys") == 1;
                    }
                    // The platform code is stored in extraFlag.
                    if (objAdmin.has("platform")) {
                        mem.extraFlag = objAdmin.getInt(
                                "platform");
                    }
                    if (objAdmin.has("isRoomAdmin")) {
                        mem.isRoomAdmin = objAdmin.getInt(
                                "isRoomAdmin") == 1;
                    }
                    if (objAdmin.has("propList")) {
                        parsePropList(mem, objAdmin);
                    }
                    //勋章
                    if (objAdmin.has("userMedal")) {
                        String medalsStr = objAdmin
                                .getString("userMedal");
                        if (medalsStr != null) {
                            // Medals are parsed from their own text into the member's tags.
                            mem.tags = ParserUtils.parseMedalList(medalsStr);
                        }
                    }
                    if (objAdmin.has("identity")) {
                        mem.identity = objAdmin.getInt("identity");
                    }
                    // "validId" is itself a JSON text: its id goes to luckId, idType to level and
                    // isLight to extraCount. An empty text is skipped.
                    if (objAdmin.has("validId")) {
                        String valId = objAdmin
                                .getString("validId");
                        if (!TextUtils.isEmpty(valId)) {
                            JSONObject valObj = new JSONObject(valId);
                            if (valObj.has("id")) {
                                mem.luckId = valObj.getInt("id");
                            }
                            if (valObj.has("idType")) {
                                mem.level = valObj
                                        .getInt("idType");
                            }
                            if (valObj.has("isLight")) {
                                mem.extraCount = valObj.getInt("isLight");
                            }
                        }
                    }
                    // isSpecial only records whether "onLive" exists; its value is never read.
                    mem.isSpecial = objAdmin.has("onLive");
                    LogUtil.logInfo(logTag, "get mem->" + mem);
                    admins.add(mem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.logError(logTag, "adminListStr = null");
        }
    }

    /**
     * Reads "propList" as a JSON array text of numbers and sets vipId from the two ids it
     * recognises, ignoring all others. 100001 wins whatever the order: [100002, 100001] sets
     * 100002 and then 100001, while [100001, 100002] keeps 100001. A JSONException from a bad text
     * propagates to parse and ends its loop.
     */
    private void parsePropList(RoomMember mem, JSONObject objProps) throws JSONException {
        String destIdsStr = objProps
                .getString("propList");
        JSONArray idsAtty = new JSONArray(destIdsStr);
        int idSize = idsAtty.length();
        LogUtil.logVerbose(logTag, "idsStr:" + destIdsStr);
        for (int idx = 0; idx < idSize; idx++) {
            final int id = (Integer) idsAtty.get(idx);
            LogUtil.logInfo(logTag, "idx:" + idx + ",id=" + id);
            LogUtil.logInfo(logTag, "mem.vipId:" + mem.vipId);
            switch (id) {
                case 100001:
                    mem.vipId = id;
                    break;
                case 100002:
                    // 100002 does not replace an already set 100001
                    if (mem.vipId != 100001) {
                        mem.vipId = id;
                    }
                    break;
            }
        }
    }
}
