/*
 * Reads a user's id and live type code. Before parse, getLiveType returns 1 and getUserId returns
 * 0, and parse replaces both with whatever getInt returns.
 */
package com.galmeto.meshow.json;

import org.json.JSONObject;

public final class LiveTypeParser extends BaseJsonMessage {
    private int liveType = 1;
    private int userId = 0;

    public LiveTypeParser(JSONObject json) {
        super(json);
    }

    public final int getLiveType() {
        return liveType;
    }

    public final int getUserId() {
        return userId;
    }

    public final void parse() {
        liveType = getInt("liveType");
        userId = getInt("userId");
    }

}
