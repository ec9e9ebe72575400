/*
 * Builds a list of RoomNode fans from the fansList array in a JSON message. parse walks each array
 * entry and fills a RoomNode from its user id, an optional nested validId object (or else a plain
 * luckyId), total consumption and a nested userInfo object. It appends only nodes whose user id
 * ends up positive. getFans returns the same list instance that parse fills, so results accumulate
 * if parse runs more than once.
 */
package com.galmeto.meshow.json;

import android.text.TextUtils;

import com.galmeto.meshow.model.RoomNode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RoomFansParser extends BaseJsonMessage {

    /**
     * parse sets this to -1 on entry and again when an exception ends parsing.
     */
    public int parseStatus;
    private ArrayList fans = new ArrayList<RoomNode>();

    private final String fansListKey = "fansList";
    private final String userInfoKey = "userInfo";

    public RoomFansParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public final ArrayList getFans() {
        return fans;
    }

    public final void parse() {
        parseStatus = -1;
        try {
            if (json.has(fansListKey)) {
                // The value is taken as a string and re-parsed into a JSONArray.
                String fansStr = json.getString(fansListKey);
                JSONArray fansRa = new JSONArray(fansStr);
                int len = fansRa.length();
                if (len > 0) {
                    JSONObject fansJo;
                    RoomNode room;
                    for (int i = 0; i < fansRa.length(); i++) {
                        // A non-object element throws ClassCastException, which the catch below
                        // handles. Fans added before that entry stay in the list and the remaining
                        // entries are skipped.
                        fansJo = (JSONObject) fansRa.get(i);
                        room = new RoomNode();

                        if (fansJo.has("userId")) {
                            room.setUserId(fansJo.getLong("userId"));
                        }

                        // validId holds a JSON object in string form. When the key exists, luckyId
                        // is ignored even if validId is empty; luckyId is read only when validId
                        // is missing entirely.
                        if (fansJo.has("validId")) {
                            String id = fansJo.getString("validId");
                            if (!TextUtils.isEmpty(id)) {
                                JSONObject idJo = new JSONObject(id);
                                if (idJo.has("id")) {
                                    room.setLuckyId(idJo.getInt("id"));
                                }
                                if (idJo.has("idType")) {
                                    room.setIdType(idJo.getInt("idType"));
                                }
                                if (idJo.has("isLight")) {
                                    room.setIdLight(idJo.getInt("isLight"));
                                }
                            }
                        } else if (fansJo.has("luckyId")) {
                            room.setLuckyId(fansJo.getInt("luckyId"));
                        }

                        if (fansJo.has("totalConsume")) {
                            room.setTotalConsume(fansJo.getLong("totalConsume"));
                        }

                        JSONObject userJo;
                        String userInfoStr;
                        if (fansJo.has(userInfoKey)) {
                            userInfoStr = fansJo
                                    .getString(userInfoKey);
                            userJo = new JSONObject(userInfoStr);
                            if (userJo.has("portrait_path_128")) {
                                room.setAvatarUrl(userJo
                                        .getString("portrait_path_128"));
                            }
                            if (userJo.has("nickname")) {
                                room.setNickname(userJo.getString("nickname"));
                            }
                            if (userJo.has("richLevel")) {
                                room.setRichLevel(userJo.getInt("richLevel"));
                            }
                            // gender falls back to 1 only when userInfo is present without gender;
                            // with no userInfo the node's gender is left unset.
                            if (userJo.has("gender")) {
                                room.setGender(userJo.getInt("gender"));
                            } else {
                                room.setGender(1);
                            }
                        }

                        // Only positive ids are kept, so an entry whose id resolves to 0 or -5 is
                        // not added.
                        if (room.getUserId() > 0) {
                            fans.add(room);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            parseStatus = -1;
        }
    }
}
