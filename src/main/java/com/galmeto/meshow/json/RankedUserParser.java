/*
 * Copies a ranked user's JSON fields onto a RankedItem: richLevel becomes its type, state its
 * count and sortIndex its score.
 */
package com.galmeto.meshow.json;

import com.galmeto.meshow.model.RankedItem;

import org.json.JSONObject;

public final class RankedUserParser extends BaseJsonMessage {
    private final String userIdKey = "userId";
    private final String nicknameKey = "nickname";
    private final String richLevelKey = "richLevel";
    private final String stateKey = "state";
    private final String sortIndexKey = "sortIndex";
    private String intervalKey = "interval";
    private long userId;
    private RankedItem user = new RankedItem();

    public RankedUserParser(JSONObject json) {
        super(json);
    }

    public final void parse() {
        user.setUserId(getLong(userIdKey));
        user.setName(getString(nicknameKey));
        user.setType(getInt(richLevelKey));
        user.setCount(getInt(stateKey));
        user.setScore(getInt(sortIndexKey));
        // The time comes from the userId passed to setUserId, not from the JSON, so setUserId must
        // be called before parse. Otherwise the time is 0.
        user.setTime(userId);
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final RankedItem getUser() {
        return user;
    }
}
