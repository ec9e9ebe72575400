/*
 * Reads "leftTime" as an int in parse; getLeftTime returns 0 until parse runs and the parsed value
 * after that.
 */
package com.galmeto.meshow.json;

import org.json.JSONObject;

public final class LeftTimeParser extends BaseJsonMessage {
    private int leftTime = 0;

    public LeftTimeParser(JSONObject json) {
        super(json);
    }

    public final void parse() {
        leftTime = getInt("leftTime");
    }


    public final int getLeftTime() {
        return leftTime;
    }
}
