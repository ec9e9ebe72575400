/*
 * Fills a RankedItem with a user's id, nickname and converted live type, read from the "userInfo"
 * value, a string that holds a nested JSON object. getUser returns the same RankedItem instance
 * whether or not parse found any data.
 */
package com.galmeto.meshow.json;

import android.text.TextUtils;

import com.galmeto.meshow.model.RankedItem;
import com.galmeto.meshow.room.chat.one.ChatMessageUtil;
import com.galmeto.meshow.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class OtoUserParser extends BaseJsonMessage {
    private RankedItem user = new RankedItem();

    public OtoUserParser(JSONObject json) {
        super(json);
    }

    public final RankedItem getUser() {
        return user;
    }

    public final void parse() {
        String userInfoStr = getString("userInfo");
        // Null or empty text leaves the item untouched and only logs an error.
        if (TextUtils.isEmpty(userInfoStr)) {
            LogUtil.logError("OTOUserParser", "userInfoStr null");
            return;
        }
        try {
            JSONObject userInfo = new JSONObject(userInfoStr);
            if (userInfo.has("userId")) {
                user.setUserId(userInfo.getInt("userId"));
            }
            if (userInfo.has("nickname")) {
                user.setName(userInfo.getString("nickname"));
            }
            // The live type is converted by ChatMessageUtil and stored as the item's level.
            if (userInfo.has("liveType")) {
                user.setLevel(ChatMessageUtil.convertLiveType(userInfo.getInt("liveType")));
            }
        } catch (JSONException e) {
            // A read that throws stops the reads after it, so the id can be set while the name is
            // not.
            e.printStackTrace();
        }
    }
}
