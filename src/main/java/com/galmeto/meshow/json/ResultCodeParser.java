/*
 * Reads the integer "code" of a result message in parse; getCode returns 0 until then.
 */
package com.galmeto.meshow.json;

import org.json.JSONObject;

public final class ResultCodeParser extends BaseJsonMessage {
    private int code = 0;

    public ResultCodeParser(JSONObject json) {
        super(json);
    }

    public final int getCode() {
        return code;
    }

    public final void parse() {
        code = getInt("code");
    }
}
